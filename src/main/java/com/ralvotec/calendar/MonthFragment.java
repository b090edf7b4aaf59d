/*
 * Displays one month as a single image. newInstance stores a zero-based month index in the
 * fragment arguments under "msg", and onCreateView reads it back to pick a picture from one of two
 * parallel twelve-entry arrays. The shared festival flag, which StartActivity sets before it opens
 * the month pager, decides whether the plain or the festival picture is used.
 */
package com.ralvotec.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.utils.GameConfig;

public class MonthFragment extends Fragment implements View.OnClickListener {
    public static MonthFragment newInstance(int value) {
        MonthFragment f = new MonthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("msg", value);
        f.setArguments(bundle);
        return f;
    }

    public TouchImageView monthImage;
    /**
     * Both arrays run from January to December in the same order, so one index selects the same
     * month in either; an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    int[] monthImages = {R.drawable.january, R.drawable.feb, R.drawable.march, R.drawable.april, R.drawable.may, R.drawable.june, R.drawable.july, R.drawable.august, R.drawable.september, R.drawable.october, R.drawable.november, R.drawable.december};
    int[] festImages = {R.drawable.january_fest, R.drawable.feb_fest, R.drawable.march_fest, R.drawable.april_fest, R.drawable.may_fest, R.drawable.june_fest, R.drawable.july_fest, R.drawable.august_fest, R.drawable.september_fest, R.drawable.october_fest, R.drawable.november_fest, R.drawable.december_fest};
    private int monthIndex = 0;
    private ViewGroup container;

    GameConfig settings = GameConfig.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_frag, container, false);
        monthImage = (TouchImageView) view.findViewById(R.id.month_img);
        this.container = container;
        Bundle bundle = getArguments();
        monthIndex = bundle.getInt("msg");
        monthImage.setOnClickListener(this);
        // The flag is read when the view is created, so a page keeps the image it got at that
        // time.
        if (!settings.festival)
            monthImage.setImageResource(monthImages[monthIndex]);
        else
            monthImage.setImageResource(festImages[monthIndex]);

        return view;
    }

    @Override
    public void onClick(View view) {
    }
}

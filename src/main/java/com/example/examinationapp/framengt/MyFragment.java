package com.example.examinationapp.framengt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 考试ViewPager最后的空白页，翻到这一页时Activity_Exam打开答题卡
 */
public class MyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Saves one value: for a page the pager keeps hidden, the support library writes that flag into
	 * the saved state, and a page that saved nothing has no state to write it into.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("blank", true);
	}
}

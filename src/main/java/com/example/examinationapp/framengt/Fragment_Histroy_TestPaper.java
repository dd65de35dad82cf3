/*
 * Supplies the history papers screen's view by inflating its layout with no parent, so the
 * container argument is ignored and no parent layout params reach the root.
 */
package com.example.examinationapp.framengt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.examination.R;

/**
 *
 * Fragment  历史试卷 (Activity_Course_Layout fills its views)
 *
 */
public class Fragment_Histroy_TestPaper extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragmeng_histroy_testpaper, null);
	}
}

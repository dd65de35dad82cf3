/*
 * Supplies the wrong-answer practice screen's view by inflating its layout with no parent, so the
 * container is ignored and no parent layout params reach the root.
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
 * Fragment  错题练习 (Activity_Course_Layout fills its views)
 *
 */
public class Fragment_Years_Error_Subject extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_years_error_subject, null);
	}
}

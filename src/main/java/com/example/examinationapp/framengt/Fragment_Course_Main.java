/*
 * Supplies the course home screen's view by inflating its layout with no parent, so the container
 * argument is unused and no parent layout params reach the root.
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
 * Fragment  课程首页:题库目录 (Activity_Course_Layout fills its views)
 *
 */
public class Fragment_Course_Main extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragmeng_course_main, null);
	}
}

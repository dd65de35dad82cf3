package com.example.examinationapp.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.examinationapp.entity.Element;

import java.util.ArrayList;

/**
 * 树形列表的点击事件: a row with children opens or closes. getElements() holds the rows shown,
 * getElementsData() every node in depth-first order, so a node's children follow it there.
 */
public class TreeViewItemClickListener implements OnItemClickListener {
	private TreeViewAdapter treeViewAdapter;

	public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter) {
		this.treeViewAdapter = treeViewAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<Element> elements = treeViewAdapter.getElements();
		Element element = elements.get(position);
		ArrayList<Element> elementsData = treeViewAdapter.getElementsData();
		if (!element.isHasChildren()) {
			return;
		}
		if (element.isExpanded()) {
			// 收起: drop every shown row below this one that lies deeper, closing them too
			element.setExpanded(false);
			while (position + 1 < elements.size() && elements.get(position + 1).getLevel() > element.getLevel()) {
				elements.remove(position + 1).setExpanded(false);
			}
		} else {
			// 展开: show the direct children right below this row, in their original order
			element.setExpanded(true);
			int i = 1;
			for (Element e : elementsData) {
				if (e.getParendId() == element.getId()) {
					elements.add(position + i, e);
					i++;
				}
			}
		}
		treeViewAdapter.notifyDataSetChanged();
	}
}

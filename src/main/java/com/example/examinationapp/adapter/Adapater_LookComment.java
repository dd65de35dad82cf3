/*
 * Binds a list of comment entries to rows that show an avatar, the comment content, a nickname and
 * the creation time. getView reuses row views through a ViewHodler kept in the row's tag. It loads
 * each avatar through AsyncImageLoadera, using Address.IMAGE_NET followed by the entry's avatar
 * path. The ImageView is tagged with that path, so a download that finishes after the row has been
 * recycled is dropped instead of drawn.
 */
package com.example.examinationapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examination.R;
import com.example.examinationapp.entity.CommentListEntity;
import com.example.examinationapp.imageloader.AsyncImageLoadera;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.ScreenUtil;

import java.util.List;

public class Adapater_LookComment extends BaseAdapter {
	List<CommentListEntity> list;
	private Context context;
	/**
	 * One loader, built from the adapter's context, serves every row.
	 */
	private AsyncImageLoadera asyncImageLoadera;

	public Adapater_LookComment(List<CommentListEntity> list, Context context) {

		this.list = list;
		this.context = context;
		asyncImageLoadera = new AsyncImageLoadera(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	Bitmap corner;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lookcomment, null);
			hodler.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
			hodler.text_luanger = (TextView) convertView.findViewById(R.id.text_luanger);
			hodler.display_named = (TextView) convertView.findViewById(R.id.display_named);
			hodler.display_TXT = (TextView) convertView.findViewById(R.id.display_TXT);
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler) convertView.getTag();
		}
		final String imagerUrl = list.get(position).getAvatar();
		// The download callback compares against this tag, so it must be set before loadImage. A
		// late result for an earlier comment then finds a different tag.
		hodler.head_portrait.setTag(imagerUrl);
		// A recycled row drops the avatar it drew for another comment before this one's is drawn.
		hodler.head_portrait.setImageBitmap(null);
		if (imagerUrl != null) {
			
			// A non-null return is drawn at once below. Otherwise the avatar is drawn only by the
			// callback, and only if the row still shows this comment.
			Bitmap cachedBitmap = asyncImageLoadera.loadImage(hodler.head_portrait, new StringBuilder(Address.IMAGE_NET).append(imagerUrl).toString(), new AsyncImageLoadera.ImageDownloadCallBack() {

				@Override
				public void onImageDownloaded(ImageView imageView,
						Bitmap bitmap) {
					if (imageView.getTag() != null
							&& imageView.getTag().equals(imagerUrl)) {
						// Both the cached and the downloaded path scale to 150 by 150 and round
						// with 150, so every avatar looks the same.
						Bitmap sBit = Bitmap.createScaledBitmap(bitmap, 150,
								150, true);
						Bitmap roundCorner = ScreenUtil.toRoundCorner(
								sBit, 150);
						imageView.setImageBitmap(roundCorner);
					}
				}
			});
			if (cachedBitmap != null) {
				Bitmap sBitmap = Bitmap.createScaledBitmap(cachedBitmap, 150, 150, true);
			    corner = ScreenUtil.toRoundCorner(sBitmap,150);
				hodler.head_portrait.setImageBitmap(corner);
			}
		}else{
			// Without an avatar path no request is made, and the launcher icon is set as the
			// background instead.
			hodler.head_portrait.setBackgroundResource(R.drawable.ic_launcher);
		}
		hodler.text_luanger.setText(list.get(position).getContent());
		hodler.display_named.setText(list.get(position).getNickName());
		hodler.display_TXT.setText(list.get(position).getCreateTime());
		return convertView;
	}

	class ViewHodler {
		private ImageView head_portrait;
		private TextView text_luanger, display_named, display_TXT;
	}
}

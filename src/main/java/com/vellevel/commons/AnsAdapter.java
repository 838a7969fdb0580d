/*
 * Binds a list of quiz answer choices to item_ans rows, each with an optional full-width image and
 * an optional title. The single row whose position equals selAns is highlighted. Images load
 * asynchronously through the shared ImageLoader, and rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.vellevel.commons;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.arthisoftlib.commons.AISCommon;
import com.example.myquiz.ArthisoftActivity;
import com.velsalio.quizapp.R;
import com.vellevel.customviews.MyTextView;
import com.vellevel.response.ViewQuizResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AnsAdapter extends BaseAdapter {

    private ArthisoftActivity context;
    private List<ViewQuizResponse.ResponseEntity.ResultEntity.QuestionListEntity.ChoicesEntity> ansList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int width, height;
    private ViewGroup.LayoutParams params;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selAns = -1;

    public AnsAdapter(ArthisoftActivity context,
                      List<ViewQuizResponse.ResponseEntity.ResultEntity.QuestionListEntity.ChoicesEntity> ansList) {
        this.context = context;
        this.ansList = ansList;
        imageLoader = ImageLoader.getInstance();
        width = new AISCommon(context).getScreenSizeInPixels()[0];
        // Choice images get a 16:9 box: for width 1080, height = 1080 * 9 / 16 = 607 after integer
        // division.
        height = width * 9 / 16;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loading)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }


    @Override
    public int getCount() {
        return ansList.size();
    }

    /**
     * Takes effect only when rows are next bound in getView; rows already on screen keep their
     * colour until the list redraws them.
     */
    public void setSel(int sel) {
        selAns = sel;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A holder is created only for a newly inflated row; recycled rows reuse the one already
        // in their tag.
        if (v == null) {
            final ViewHolder holder = new ViewHolder();
            v = context.getLayoutInflater().inflate(R.layout.item_ans, parent, false);
            holder.imageView = v.findViewById(R.id.banner);
            holder.textView = v.findViewById(R.id.description);

            v.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) v.getTag();
        // Both branches set a colour because a recycled row may still carry the highlight from its
        // previous position.
        if (selAns == position) {
            v.setBackgroundColor(context.getResources().getColor(R.color.choice_selected_bg_color));
        } else {
            v.setBackgroundColor(context.getResources().getColor(R.color.choice_bg_color));
        }
        // A blank or whitespace-only image string counts as no image; visibility is set in both
        // branches for the same recycling reason.
        if (ansList.get(position).image != null
                && ansList.get(position).image.trim().length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // params is a scratch field shared across rows and is overwritten for each row before
            // use.
            params = holder.imageView
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            holder.imageView.setLayoutParams(params);
            holder.imageView.invalidate();
            holder.imageView.refreshDrawableState();
            imageLoader.displayImage(ansList.get(position).image, holder.imageView, options);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // The title gets the same blank check and the same visibility reset.
        if (ansList.get(position).title != null && ansList.get(position).title.trim().length() > 0) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(ansList.get(position).title);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
        return v;
    }

    private static class ViewHolder {
        MyTextView textView;
        ImageView imageView;
    }

}

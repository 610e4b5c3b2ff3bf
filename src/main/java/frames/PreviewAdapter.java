/*
 * ArrayAdapter that shows a list of Integer ids as white rows, loading each id into a thumbnail
 * through ImageLoader with no resize call and one fixed fallback resource. It uses the same holder
 * recycling as FrameListAdapter but has no selection, unlock check or container.
 */
package frames;

import imaging.ImageLoader;
import imaging.ImageRequest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class PreviewAdapter extends ArrayAdapter {
   private Context context;
   private List items;
   LayoutInflater inflater;
   private int screenWidth;

   public PreviewAdapter(Context context, int resource, List items) {
      super(context, resource, items);
      this.items = items;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   /**
    * Items must be Integer; any other element type makes this cast throw.
    */
   public Integer getItem(int position) {
      return (Integer)this.items.get(position);
   }

   public int getCount() {
      return this.items.size();
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      PreviewAdapter.PreviewViewHolder holder;
      // Rows that are not LinearLayouts, or that carry no holder tag, are inflated fresh. Their
      // two child views are cached in the tag so later reuse skips findViewById.
      if(convertView == null || !(convertView instanceof LinearLayout)) {
         convertView = this.inflater.inflate(2131361829, parent, false);
         holder = new PreviewAdapter.PreviewViewHolder();
         holder.thumbnail = (ImageView)convertView.findViewById(2131165592);
         holder.frameBackground = (RelativeLayout)convertView.findViewById(2131165428);
         convertView.setTag(holder);
      } else if(convertView.getTag() != null) {
         holder = (PreviewAdapter.PreviewViewHolder)convertView.getTag();
      } else {
         convertView = this.inflater.inflate(2131361829, parent, false);
         holder = new PreviewAdapter.PreviewViewHolder();
         holder.thumbnail = (ImageView)convertView.findViewById(2131165592);
         holder.frameBackground = (RelativeLayout)convertView.findViewById(2131165428);
         convertView.setTag(holder);
      }

      // Errors during binding, including a non-Integer item, are caught and ignored, and the row
      // is still returned.
      try {
         this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
         ImageRequest request = ImageLoader.with(this.context).load((Integer)this.items.get(position));
         request.placeholder(2131099861).error(2131099861).into(holder.thumbnail);
         holder.frameBackground.setBackgroundColor(Color.WHITE);
      } catch (Exception ignored) {
      }

      return convertView;
   }

   class PreviewViewHolder {
      RelativeLayout frameBackground;
      ImageView thumbnail;
   }
}

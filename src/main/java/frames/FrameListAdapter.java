/*
 * ArrayAdapter that shows a list of Integer ids as rows, loading each id into a thumbnail through
 * ImageLoader with a resize to 180 by 270. Each row shows or hides a container according to
 * AppPrefs unlock state. The row whose item equals selectedFrame gets a resource colour as its
 * background, and every other row is white. Rows are recycled through a holder object kept in each
 * view's tag.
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

public class FrameListAdapter extends ArrayAdapter {
   private Context context;
   private List items;
   LayoutInflater inflater;
   private AppPrefs settings;
   /**
    * Compared against item values, not positions, in getView.
    */
   int selectedFrame;
   private int screenWidth;

   public FrameListAdapter(Context context, int resource, List items, int selectedFrame) {
      super(context, resource, items);
      this.items = items;
      this.context = context;
      this.selectedFrame = selectedFrame;
      this.settings = AppPrefs.getInstance(context);
      this.inflater = LayoutInflater.from(this.context);
   }

   /**
    * Casts the stored element to Integer, so a list holding any other type makes this throw
    * ClassCastException.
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
      FrameListAdapter.FrameViewHolder holder;
      // A view that is not a LinearLayout, or one with no holder tag, is not reused. A fresh row
      // is inflated and its three child views are looked up once and cached in the tag.
      if(convertView == null || !(convertView instanceof LinearLayout)) {
         convertView = this.inflater.inflate(2131361828, parent, false);
         holder = new FrameListAdapter.FrameViewHolder();
         holder.thumbnail = (ImageView)convertView.findViewById(2131165592);
         holder.frameBackground = (RelativeLayout)convertView.findViewById(2131165428);
         holder.container = (LinearLayout)convertView.findViewById(2131165471);
         convertView.setTag(holder);
      } else if(convertView.getTag() != null) {
         holder = (FrameListAdapter.FrameViewHolder)convertView.getTag();
      } else {
         convertView = this.inflater.inflate(2131361828, parent, false);
         holder = new FrameListAdapter.FrameViewHolder();
         holder.thumbnail = (ImageView)convertView.findViewById(2131165592);
         holder.frameBackground = (RelativeLayout)convertView.findViewById(2131165428);
         holder.container = (LinearLayout)convertView.findViewById(2131165471);
         convertView.setTag(holder);
      }

      // Any exception below, such as a failed cast, is caught and ignored. The row is still
      // returned, possibly only partly bound.
      try {
         holder.container.setVisibility(View.GONE);
         // Unlock state is looked up by row position, so positions 35 to 52 use their own keys.
         if(this.settings.isFrameUnlocked(position)) {
            holder.container.setVisibility(View.VISIBLE);
         } else {
            holder.container.setVisibility(View.GONE);
         }

         this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
         // Each bind builds a new request from the current item, so a recycled row is rebound to
         // the right image. The same resource id is passed to both placeholder and error.
         ImageRequest request = ImageLoader.with(this.context).load((Integer)this.items.get(position)).resize(180, 270);
         request.placeholder(2131099740).error(2131099740).into(holder.thumbnail);
         // White is the default row colour.
         holder.frameBackground.setBackgroundColor(Color.WHITE);
         // The selected frame is highlighted.
         if(this.selectedFrame == ((Integer)this.items.get(position)).intValue()) {
            holder.frameBackground.setBackgroundColor(this.context.getResources().getColor(2130968707));
         } else {
            holder.frameBackground.setBackgroundColor(Color.WHITE);
         }
      } catch (Exception ignored) {
      }

      return convertView;
   }

   class FrameViewHolder {
      LinearLayout container;
      RelativeLayout frameBackground;
      ImageView thumbnail;
   }
}

/*
 * Shows a RecyclerView of AppItem rows, each with a rank badge, app icon, name, package name and
 * stored usage in seconds. The constructor opens a TimeUsingDataSource. onBindViewHolder reads
 * usage from that data source and deletes the stored usage of any package whose icon lookup
 * returns null. onDetachedFromRecyclerView closes the data source, so binding depends on it being
 * opened before and closed after. Taps on rows with an icon go to the ClickListener given to
 * setOnClickListener.
 */
package com.albetor.views.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albetor.database.TimeUsingDataSource;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.time.usingapp.R;
import com.albetor.utils.AppItem;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;

import java.util.ArrayList;

public class ListAppMainAdapters extends RecyclerView.Adapter<ListAppMainAdapters.MyViewHolder>
{
   private Context context;

   private ArrayList<AppItem> myListApps;

   private PackageManager packageManager;

   private TimeUsingDataSource dataSource;

   /**
    * Stays null until setOnClickListener is called; row taps are ignored while it is null.
    */
   private ClickListener mOnClickListener;


   public void setOnClickListener(ClickListener mOnClickListener)
   {
      this.mOnClickListener = mOnClickListener;
   }

   public class MyViewHolder extends RecyclerView.ViewHolder
   {
      @BindView(R.id.item_app_rate)
      Button itemAppRate;

      @BindView(R.id.item_app_cardview)
      CardView itemAppCardview;

      @BindView(R.id.item_app_image)
      ImageView itemAppImage;

      @BindView(R.id.item_app_name)
      TextView_Roboto_Bold itemAppName;

      @BindView(R.id.item_app_package)
      TextView_Roboto_Light itemAppPackage;

      @BindView(R.id.item_app_timeusing)
      TextView_Roboto_Light itemAppTimeusing;

      public MyViewHolder(View itemView)
      {
         super(itemView);
         itemView.setClickable(true);
         // Fills the @BindView fields below through the generated
         // ListAppMainAdapters$MyViewHolder_ViewBinding.
         ButterKnife.bind(this, itemView);
      }
   }

   /**
    * Keeps the caller's list itself, while setFilter replaces it with its own copy.
    */
   public ListAppMainAdapters(Context context, ArrayList<AppItem> myListApps)
   {
      this.context = context;
      this.myListApps = myListApps;
      this.packageManager = context.getPackageManager();
      dataSource = new TimeUsingDataSource(context);
      dataSource.open();
   }


   @Override
   public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
      // attachToRoot is false because RecyclerView adds the row view to the parent itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
      return new MyViewHolder(itemView);
   }

   @Override
   public void onBindViewHolder(MyViewHolder holder, final int position)
   {
      AppItem appItem = myListApps.get(position);
      holder.itemAppName.setText(appItem.getName());
      holder.itemAppPackage.setText(appItem.getName_Package());
      holder.itemAppRate.setVisibility(View.VISIBLE);
      // Rank comes from the holder position: positions 0 to 4 get their own badge, and later rows
      // share one badge with position + 1 as text, e.g. position 7 shows "8".
      if (holder.getPosition() == 0)
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_1));
         holder.itemAppRate.setText("1");
      }
      else if (holder.getPosition() == 1)
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_2));
         holder.itemAppRate.setText("2");
      }
      else if (holder.getPosition() == 2)
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_3));
         holder.itemAppRate.setText("3");
      }
      else if (holder.getPosition() == 3)
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_4));
         holder.itemAppRate.setText("4");
      }
      else if (holder.getPosition() == 4)
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_5));
         holder.itemAppRate.setText("5");
      }
      else
      {
         holder.itemAppRate.setBackground(context.getResources().getDrawable(R.drawable.ic_rank_user_69));
         holder.itemAppRate.setText(String.valueOf(holder.getPosition() + 1));
      }

      // The icon lookup runs again in the else branch to set the image.
      if (BaseActivity.getDrawableFromPackageName(appItem.getName_Package(), packageManager) == null)
      {
         // app no longer installed: drop its stored usage and show a placeholder
         dataSource.deleteItemAppPackageName(appItem.getName_Package());
         holder.itemAppImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nodata));
         holder.itemAppTimeusing.setText("");
         // Holders are recycled, so a no-op listener replaces any listener left from an earlier
         // row; otherwise tapping this row would fire the old one.
         holder.itemAppCardview.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
            }
         });
      }
      else
      {
         holder.itemAppImage.setImageDrawable(BaseActivity.getDrawableFromPackageName(appItem.getName_Package(), packageManager));
         // Shows the stored usage value, a space, then the seconds_view string.
         holder.itemAppTimeusing.setText(BaseActivity.getTimeUsingAppPackageName(appItem.getName_Package(), dataSource) + " " + context.getResources().getString(R.string.seconds_view));
         holder.itemAppCardview.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               // position is the value captured when the row was bound, not read again at click
               // time.
               if (mOnClickListener != null)
               {
                  mOnClickListener.onClick(view, position);
               }
            }
         });
      }
   }

   @Override
   public int getItemCount()
   {
      return myListApps.size();
   }


   @Override
   public int getItemViewType(int position)
   {
      return super.getItemViewType(position);
   }

   @Override
   public long getItemId(int position)
   {
      // Row ids are just positions, so an id follows the position rather than the app.
      return position;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView)
   {
      super.onAttachedToRecyclerView(recyclerView);
   }

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView)
   {
      super.onDetachedFromRecyclerView(recyclerView);
      // A replaced adapter binds no more rows, so its connection is closed.
      dataSource.close();
   }

   /**
    * Copies the given list, so later changes to the caller's list do not alter the rows;
    * notifyDataSetChanged rebinds every row, and an empty list leaves none.
    */
   public void setFilter(ArrayList<AppItem> mListApps)
   {
      myListApps = new ArrayList<>();
      myListApps.addAll(mListApps);
      notifyDataSetChanged();
   }
}

package com.cv.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {
    private Activity activity;
    /**
     * Fixed row count; any further row would also need its own branch in onBindViewHolder to get
     * an icon, name and description.
     */
    int itemCount = 1;

    public MoreAppsAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
        return new MoreAppsAdapter.MoreAppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        // Empty defaults for any position without its own branch below.
        String icon ="", name ="", desc = "";
        if (position == 0) {
            // "res:/" followed by a drawable id lets the Fresco SimpleDraweeView load a bundled
            // drawable.
            icon = "res:/" + R.drawable.ic_more_app_garden;
            name = activity.getString(R.string.yum_garden_app);
            desc = activity.getString(R.string.learn_how_to_grow_food);
            holder.cardView.setTag(name);
        }

        holder.iconView.setImageURI(Uri.parse(icon));
        holder.nameView.setText(name);
        holder.descView.setText(desc);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = null;
                String gardenPack = "com.example.garden";

                // The tag was set at bind time to this same app-name string, so the card at
                // position 0 takes this branch.
                if (v.getTag().toString().matches(activity.getString(R.string.yum_garden_app))) {
                    ((MainActivity) activity).logEvent("visit_veg_garden");
                    url = "https://play.google.com/store/apps/details?id=" + gardenPack;
                    try {

                        // getPackageInfo throws NameNotFoundException when the Play Store package
                        // is absent, which leaves url on the https link set above.
                        activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                        url = "market://details?id=" + gardenPack;

                    } catch ( Exception e ) {
                        // Play Store not installed, keep the web link
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starts the store app or browser in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    public static class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView iconView;
        public final TextView nameView;
        public final TextView descView;
        public final CardView cardView;

        public MoreAppViewHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.appIconSDV);
            nameView = (TextView) view.findViewById(R.id.appNameTV);
            descView = (TextView) view.findViewById(R.id.appDescTV);
            cardView = (CardView) view.findViewById(R.id.moreAppsCardView);
        }
    }
}

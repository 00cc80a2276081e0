/*
 * Dashboard base: reads section class names from a string array and shows one tile per name in a
 * two-column grid. Each tile's text comes from a string resource named after its entry. A tap
 * builds an explicit intent from the package name plus that entry and sends it through Navigator,
 * so an interstitial decides when the start happens.
 */
package com.mivorio.dev680484.app696183;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's sections as tiles; a tap opens that section's screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean shouldShowNavigation() {
        // Dashboards are top-level screens, so they show no up arrow.
        return false;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set dashboard_main as the content view through
        // setContentLayout, so the recycler can be found here.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(getActivityClasses()));
    }

    final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        TileAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
            // An empty anonymous subclass, because ViewHolder is abstract and the tile needs no
            // extra fields.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String name = names[position];
            // The entry Gallery111905 looks up the string Gallery111905_activity_title. Every
            // entry needs such a string, because getIdentifier returns 0 when none exists.
            int titleId = getResources().getIdentifier(name + "_activity_title", "string", getPackageName());
            ((TextView) holder.itemView).setText(titleId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are relative class names, so Gallery111905 becomes the package name
                    // plus ".Gallery111905". The name is final so the listener can capture it.
                    Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + name);
                    Navigator.navigate(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}

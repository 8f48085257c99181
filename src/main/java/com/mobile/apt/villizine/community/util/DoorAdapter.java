/*
 * Shows one row per door with its name and unlock and lock buttons. Each tap is handed back
 * through OnDoorClickListener together with the door that row holds. The adapter reads the list it
 * was given directly, so the caller owns that list and must notify the adapter after changing it.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunityDoor;

import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.DoorViewHolder> {

    private Context context;
    private List<CommunityDoor> doorList;
    private OnDoorClickListener listener;

    /**
     * The listener may be null; taps are then ignored.
     */
    public DoorAdapter(Context context, List<CommunityDoor> doorList, OnDoorClickListener listener) {
        this.context = context;
        this.doorList = doorList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DoorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_door, parent, false);
        return new DoorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DoorViewHolder holder, int position) {
        // Both lambdas capture this door, so a tap reports the door bound at that moment;
        // rebinding the holder replaces both click listeners.
        CommunityDoor door = doorList.get(position);
        holder.doorName.setText(door.getName());

        holder.unlockButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUnlockClicked(door);
            }
        });

        holder.lockButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLockClicked(door);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doorList.size();
    }

    static class DoorViewHolder extends RecyclerView.ViewHolder {
        TextView doorName;
        Button unlockButton;
        Button lockButton;

        DoorViewHolder(@NonNull View itemView) {
            super(itemView);
            doorName = itemView.findViewById(R.id.doorName);
            unlockButton = itemView.findViewById(R.id.btn_unlock);
            lockButton = itemView.findViewById(R.id.btn_lock);
        }
    }

    /**
     * The two callbacks are separate, so the caller decides what locking or unlocking does for the
     * given door.
     */
    public interface OnDoorClickListener {
        void onUnlockClicked(CommunityDoor door);

        void onLockClicked(CommunityDoor door);
    }
}

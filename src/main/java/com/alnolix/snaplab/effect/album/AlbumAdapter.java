/*
 * Binds a list of ImageBean items into album cells inflated from item_album. ImageDiffCallback
 * lets the adapter diff list updates instead of rebinding every cell. Each bind picks one of three
 * cell kinds from the constructor's flags: a camera tile, a video cell loaded from the file path
 * with duration and size labels, or an image cell loaded from the content uri. Taps go through a
 * listener that is read when the tap happens, so it can be set or replaced after cells are bound.
 */
package com.alnolix.snaplab.effect.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.media.album.ImageBean;

import com.bumptech.glide.Glide;

import faceapp.snaplab.magikoly.ai.android.R;

import java.text.DecimalFormat;

public final class AlbumAdapter extends ListAdapter<ImageBean, AlbumAdapter.ViewHolder> {

    private ClickItemListener clickItemListener;

    /**
     * When true, position 0 is drawn as the camera tile whatever item sits there, so the submitted
     * list has to reserve that slot.
     */
    private final boolean showCamera;

    /**
     * Compared with AlbumFragment.TYPE_VIDEO; any other value draws cells as still images.
     */
    private final int type;

    public interface ClickItemListener {
        void onItemClick(int position, ImageBean imageBean);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final View cameraLy;
        private final ImageView ivImage;
        private final TextView sizeText;
        private final View timeLy;
        private final TextView timeText;

        /**
         * Looks up the five child views once per holder so binds don't repeat findViewById. The
         * casts assume item_album uses an ImageView for iv_img and TextViews for the two labels.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            View viewFindViewById = itemView.findViewById(R.id.album_camera);
            this.cameraLy = viewFindViewById;
            View viewFindViewById2 = itemView.findViewById(R.id.iv_img);
            this.ivImage = (ImageView) viewFindViewById2;
            View viewFindViewById3 = itemView.findViewById(R.id.layout_duration);
            this.timeLy = viewFindViewById3;
            View viewFindViewById4 = itemView.findViewById(R.id.txt_videosize);
            this.sizeText = (TextView) viewFindViewById4;
            View viewFindViewById5 = itemView.findViewById(R.id.txt_duration);
            this.timeText = (TextView) viewFindViewById5;
        }

        public final View getCameraLy() {
            return this.cameraLy;
        }

        public final ImageView getIvImage() {
            return this.ivImage;
        }

        public final TextView getSizeText() {
            return this.sizeText;
        }

        public final View getTimeLy() {
            return this.timeLy;
        }

        public final TextView getTimeText() {
            return this.timeText;
        }
    }

    public AlbumAdapter(int type, boolean showCamera) {
        super(new ImageDiffCallback());
        this.type = type;
        this.showCamera = showCamera;
    }

    public final ClickItemListener getClickItemListener() {
        return this.clickItemListener;
    }

    public final boolean getShowCamera() {
        return this.showCamera;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ImageBean data = getItem(position);
        // 0 is View.VISIBLE and 8 is View.GONE. The camera tile hides the thumbnail and the
        // duration strip, and the else branch shows them again because holders are recycled across
        // positions.
        if (this.showCamera && position == 0) {
            holder.getCameraLy().setVisibility(0);
            holder.getIvImage().setVisibility(8);
            holder.getTimeLy().setVisibility(8);
        } else {
            holder.getIvImage().setVisibility(0);
            holder.getTimeLy().setVisibility(0);
            if (this.type == AlbumFragment.TYPE_VIDEO) {
                Glide.with(holder.getIvImage()).load(data.path).into(holder.getIvImage());
                holder.getTimeLy().setVisibility(0);
                TextView timeText = holder.getTimeText();
                long duration = data.duration;
                // duration is in milliseconds and hours wrap at 24. For example, 3725000 gives 1 h
                // 2 min 5 s, shown as 01:02:05, while 65000 has no hours and shows as 01:05.
                long hours = duration % 86400000 / 3600000;
                long minutes = duration % 3600000 / 60000;
                long seconds = duration % 60000 / 1000;
                String hourText = hours < 10L ? "0" + hours : "" + hours;
                String minuteText;
                if (minutes < 10L) {
                    minuteText = "0" + minutes;
                } else {
                    minuteText = "" + minutes;
                }
                String secondText;
                if (seconds < 10L) {
                    secondText = "0" + seconds;
                } else {
                    secondText = "" + seconds;
                }
                timeText.setText(hours != 0L ? hourText + ":" + minuteText + ":" + secondText : minuteText + ":" + secondText);
                TextView sizeText = holder.getSizeText();
                long size = data.size;
                // Converts bytes to megabytes with one decimal, so 5242880 becomes 5.0MB.
                sizeText.setText(new DecimalFormat("#0.0").format(size / 1024.0f / 1024.0f) + "MB");
            } else {
                holder.getTimeLy().setVisibility(8);
                // Still images load from the uri, while videos load from the file path.
                Glide.with(holder.getIvImage()).load(data.uri).into(holder.getIvImage());
            }
            holder.getCameraLy().setVisibility(8);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlbumAdapter adapter = AlbumAdapter.this;
                AlbumAdapter.ViewHolder holder2 = holder;
                ImageBean data2 = data;

                // The listener is fetched at click time, and the position comes from
                // getBindingAdapterPosition rather than the bound position, so it follows moves
                // made after binding. It is RecyclerView.NO_POSITION if the item has since been
                // removed.
                ClickItemListener listener = adapter.getClickItemListener();
                if (listener != null) {
                    int bindingAdapterPosition = holder2.getBindingAdapterPosition();
                    listener.onItemClick(bindingAdapterPosition, data2);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    public final void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }
}

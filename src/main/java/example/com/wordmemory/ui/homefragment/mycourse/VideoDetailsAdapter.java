/*
 * Shows a RecyclerView list of course classes, one name per row, and highlights in green the row
 * whose id matches the id given to addIsBuy. Rows are only ever added through addData, and each
 * row click reports its current adapter position to the one registered listener.
 */
package example.com.wordmemory.ui.homefragment.mycourse;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.com.wordmemory.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsAdapter extends RecyclerView.Adapter<VideoDetailsAdapter.ViewHolder> {
    private Context context;
    private List<MyCourseBean.ClassListBean> list = new ArrayList<>();
    /**
     * Null until addIsBuy is called; while it is null no row matches, so every name uses the
     * default dark color.
     */
    private String buyId;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public VideoDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each class twice.
     */
    public void addData(List<MyCourseBean.ClassListBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addIsBuy(String id) {
        buyId = id;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyCourseBean.ClassListBean bean = list.get(position);
        holder.tvName.setText(bean.getClass_name());
        // Green marks the row whose id equals buyId; bean.getId() must be non-null here, or equals
        // throws.
        holder.tvName.setTextColor(Color.parseColor(bean.getId().equals(buyId) ? "#22CB91" : "#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at click time, not the one it was
                // bound with; a listener must be set before any click.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

// Stand-in for the ads library's list row holder base (not served here).
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseItemViewHolder extends RecyclerView.ViewHolder {
    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }
}

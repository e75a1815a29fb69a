/*
 * Binds document entities to rows that show their name, and opens a document's file when its row
 * is tapped. Each bind stores the entity in the holder and sets a click listener. The listener
 * builds an address from the homepage string and the entity's file, then hands it to the system
 * with a view intent.
 */
package de.belbefen.minis.miniapp.screen.main.document;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    /**
     * Kept by reference as the caller gave it. The adapter never copies or changes the list, so
     * getItemCount follows that list's size.
     */
    private List<DocumentEntity> items;
    private MainActivity mainActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public DocumentEntity item;
        public LinearLayout root;
        public TextView name;

        public ViewHolder(View v) {
            super(v);
            // The inflated document layout's root must be a LinearLayout, or this cast throws
            // ClassCastException.
            root = (LinearLayout) v;
            name = root.findViewById(R.id.zettel_name);
        }
    }

    public DocumentAdapter(MainActivity mainActivity, List<DocumentEntity> myDataset) {
        this.mainActivity = mainActivity;
        items = myDataset;
    }

    @NonNull
    @Override
    public DocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentAdapter.ViewHolder holder, int position) {
        // Storing the entity in the holder lets the click listener read the item that the recycled
        // holder shows at click time.
        holder.item = items.get(position);
        // Names are parsed as HTML, so markup and entities in them are rendered rather than shown
        // as text.
        holder.name.setText(Html.fromHtml(holder.item.getName()));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file value is appended to the homepage string as is, with no separator
                // added: a homepage H and a file F give HF. Any slash between them must already be
                // in one of the two values.
                intent.setData(Uri.parse(mainActivity.getResources().getString(R.string.homepage) + holder.item.getFile()));
                mainActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

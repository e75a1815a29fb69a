/*
 * Shows a list of group entities in a RecyclerView and opens the login screen for the group that
 * is tapped. onCreateViewHolder inflates the group row layout, and the ViewHolder looks up its
 * four text views once per inflated row. onBindViewHolder fills those views from the entity at the
 * bound position and sets a click listener that starts LoginActivity. The adapter holds the list
 * reference it was given, so every position and count comes from that list.
 */
package de.belbefen.minis.miniapp.screen.main.group;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    /**
     * The activity is the inflation context and the starting point for the login screen and its
     * slide transition.
     */
    private MainActivity mainActivity;
    private List<GroupEntity> items;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public GroupAdapter(final MainActivity mainActivity, List<GroupEntity> items){
        this.mainActivity = mainActivity;
        this.items = items;

    }

    /**
     * Holds the row's views plus the entity bound last, which the click listener reads when the
     * row is tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout root;
        public TextView nameText;
        public TextView zeitenText;
        public TextView generationText;
        public TextView gruleisText;
        public GroupEntity item;

        public ViewHolder(View view) {
            super(view);
            // The cast requires the group layout's root to be a RelativeLayout; any other root
            // type throws ClassCastException here.
            root = (RelativeLayout) view;
            nameText = root.findViewById(R.id.gruppe_name);
            zeitenText = root.findViewById(R.id.time_value);
            generationText = root.findViewById(R.id.generation_value);
            gruleisText = root.findViewById(R.id.gruleis_value);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row root's layout params are applied.
        return new ViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.item = items.get(position);

        holder.nameText.setText(holder.item.getName());
        holder.zeitenText.setText(holder.item.getZeit());
        holder.generationText.setText(holder.item.getJahrgang());
        holder.gruleisText.setText(holder.item.getGruppenleiter());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                // holder.item is read at click time, so the id, name and passwort extras come from
                // the entity bound to the row when it is tapped.
                intent.putExtra("id", holder.item.getId());
                intent.putExtra("name", holder.item.getName());
                intent.putExtra("passwort", holder.item.getPasswort());
                mainActivity.startActivity(intent);
                // Must follow startActivity so the login screen slides in from the right while the
                // list slides out to the left.
                mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Binds a list of appointments to RecyclerView rows. The constructor first drops old appointments
 * from the given list. onBindViewHolder then fills each row, hides every optional section whose
 * value is missing or empty, and makes the calendar icon open an event editor prefilled from the
 * appointment. addInfoUrl rewrites relative link targets in the info HTML and feeds both the
 * displayed text and the calendar description. The MainActivity supplies the inflater context,
 * string resources and startActivity.
 */
package de.belbefen.minis.miniapp.screen.main.appointment;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    /**
     * The same list object passed to the constructor, shortened there in place.
     */
    private List<AppointmentEntity> items;
    private MainActivity mainActivity;
    /**
     * Formats start and end as day.month.year in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Looks up each row's views once; item is reassigned on every bind and read later by the
     * icon's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppointmentEntity item;
        public RelativeLayout root;
        public ImageView appointmentIcon;
        public TextView nameText;
        public TextView startText;
        public TextView untilText;
        public TextView endText;
        public TextView locationHeadline;
        public TextView locationText;
        public TextView infoHeadline;
        public TextView infoText;
        public TextView infozettelHeadline;
        public TextView infozettelText;
        public TextView anmeldungHeadline;
        public TextView anmeldungText;

        public ViewHolder(View itemView) {
            super(itemView);

            // The row layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) itemView;
            appointmentIcon = root.findViewById(R.id.appointment_icon);
            nameText = root.findViewById(R.id.name_text);
            startText = root.findViewById(R.id.start_text);
            untilText = root.findViewById(R.id.until_text);
            endText = root.findViewById(R.id.end_text);
            locationHeadline = root.findViewById(R.id.location_headline);
            locationText = root.findViewById(R.id.location_text);
            infoHeadline = root.findViewById(R.id.info_headline);
            infoText = root.findViewById(R.id.info_text);
            infozettelHeadline = root.findViewById(R.id.infozettel_headline);
            infozettelText = root.findViewById(R.id.infozettel_text);
            anmeldungHeadline = root.findViewById(R.id.anmeldung_headline);
            anmeldungText = root.findViewById(R.id.anmeldung_text);
        }
    }

    // Provide a suitable constructor
    public AppointmentAdapter(MainActivity mainActivity, List<AppointmentEntity> items) {
        this.mainActivity = mainActivity;
        this.items = items;

        // Appointments that started more than two weeks ago are left out.
        ListIterator<AppointmentEntity> li = this.items.listIterator();
        // Removal goes through the iterator, so the caller's list itself shrinks and must support
        // remove, and each start must be non-null. The cutoff adds 1209600000 ms, that is 14 × 24
        // × 60 × 60 × 1000, to the start.
        Date twoWeeks;
        while (li.hasNext()) {
            AppointmentEntity item = li.next();
            twoWeeks = new Date(item.getStart().getTime() + 1209600000);

            // An appointment stays while its start plus two weeks lies in the future, even if its
            // end is long past.
            if (new Date().after(twoWeeks))
                li.remove();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The parent is passed but the row is not attached, so the RecyclerView adds the row
        // itself.
        return new AppointmentAdapter.ViewHolder(LayoutInflater.from(mainActivity)
                .inflate(R.layout.appointment, parent, false));
    }

    // Replace the contents of a view holder (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AppointmentAdapter.ViewHolder holder, int position) {
        holder.item = items.get(position);

        // These flags are final so the click listener below can capture them; an empty string
        // counts as absent, while the end date is only null-checked.
        final boolean hasEnd = holder.item.getEnd() != null;
        final boolean hasLocation = holder.item.getLocation() != null && !holder.item.getLocation().equals("");
        final boolean hasInfo = holder.item.getInfo() != null && !holder.item.getInfo().equals("");
        boolean hasInfozettel = holder.item.getInfozettel() != null && !holder.item.getInfozettel().equals("");
        boolean hasAnmeldung = holder.item.getAnmeldung() != null && !holder.item.getAnmeldung().equals("");

        // The name is parsed as HTML for display, while the calendar title below gets the raw
        // string.
        holder.nameText.setText(Html.fromHtml(holder.item.getName()));

        holder.startText.setText(dateFormat.format(holder.item.getStart()));
        // Each section sets visibility in both branches because holders are recycled and may still
        // show a previous item's section.
        if (hasEnd) {
            holder.untilText.setVisibility(View.VISIBLE);
            holder.endText.setText(dateFormat.format(holder.item.getEnd()));
            holder.endText.setVisibility(View.VISIBLE);
        } else {
            holder.untilText.setVisibility(View.GONE);
            holder.endText.setVisibility(View.GONE);
        }

        if (hasLocation) {
            holder.locationText.setText(Html.fromHtml(holder.item.getLocation()));
            holder.locationHeadline.setVisibility(View.VISIBLE);
            holder.locationText.setVisibility(View.VISIBLE);
        } else {
            holder.locationHeadline.setVisibility(View.GONE);
            holder.locationText.setVisibility(View.GONE);
        }

        if (hasInfo) {
            String text = holder.item.getInfo();
            // Relative links are expanded first, and LinkMovementMethod makes the resulting
            // anchors tappable.
            holder.infoText.setText(Html.fromHtml(addInfoUrl(text)));
            holder.infoText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.infoHeadline.setVisibility(View.VISIBLE);
            holder.infoText.setVisibility(View.VISIBLE);
        } else {
            holder.infoHeadline.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.GONE);
        }

        if (hasInfozettel) {
            // Infozettel and Anmeldung show as plain text: the homepage string followed by the
            // stored path.
            holder.infozettelText.setText(String.format("%s%s", mainActivity.getString(R.string.homepage), holder.item.getInfozettel()));
            holder.infozettelHeadline.setVisibility(View.VISIBLE);
            holder.infozettelText.setVisibility(View.VISIBLE);
        } else {
            holder.infozettelHeadline.setVisibility(View.GONE);
            holder.infozettelText.setVisibility(View.GONE);
        }

        if (hasAnmeldung) {
            holder.anmeldungText.setText(mainActivity.getString(R.string.homepage) + holder.item.getAnmeldung());
            holder.anmeldungHeadline.setVisibility(View.VISIBLE);
            holder.anmeldungText.setVisibility(View.VISIBLE);
        } else {
            holder.anmeldungHeadline.setVisibility(View.GONE);
            holder.anmeldungText.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one from the holder's previous item.
        holder.appointmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_EDIT with the event item type asks a calendar app for a new event; times
                // are epoch milliseconds, and each optional extra is added only when its section
                // is shown.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title", holder.item.getName());
                intent.putExtra("beginTime", holder.item.getStart().getTime());
                if (hasEnd) {
                    intent.putExtra("endTime", holder.item.getEnd().getTime());
                }
                if (hasLocation) {
                    intent.putExtra("eventLocation", holder.item.getLocation());
                }
                if (hasInfo) {
                    // The description receives the expanded HTML source, not the rendered text.
                    intent.putExtra("description", addInfoUrl(holder.item.getInfo()));
                }

                mainActivity.startActivity(intent);
            }
        });
    }

    // Prefixes relative link targets with the homepage address
    public String addInfoUrl(String text) {
        // Text without the exact, case-sensitive marker "<a href=" is returned unchanged.
        if (text.contains("<a href=")) {
            // Example: "a<a href=x>b</a>" splits into "a" and "x>b</a>"; the first piece is copied
            // as is, and the second becomes "<a href=" plus the homepage string plus "x>b</a>". A
            // piece starting with "http" keeps its target.
            String[] split = text.split("<a href=");
            String helper = "";

            for (int i = 0; i < split.length; i++) {
                boolean ok = true;
                String addString = "";

                // Splitting drops every "<a href=", so each piece after the first gets it back.
                // Text before the first link, empty when the text starts with one, is copied as is.
                if (i != 0) {
                    addString += "<a href=";
                } else {
                    ok = false;
                }

                if (!split[i].startsWith("http") && ok) {
                    addString += mainActivity.getString(R.string.homepage);
                }

                addString += split[i];
                helper += addString;
            }

            text = helper;
        }

        return text;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts only the appointments left after the constructor's filtering.
        return items.size();
    }
}

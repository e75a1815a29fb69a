/*
 * Lists articles in a RecyclerView with sticky year headers, and opens an article's detail screen
 * on tap when the internet check passes. Each row shows the headline, "vom" with the date and
 * "von" with the author, all run through Html.fromHtml. The StickyHeaderAdapter methods group rows
 * by the year parsed from the dd.MM.yyyy info date. getHeaderId returns that year as the header
 * id, so neighbouring rows from the same year share one header, and onBindHeaderViewHolder writes
 * the same year into it.
 */
package de.belbefen.minis.miniapp.screen.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.screen.articledetail.ArticleDetailActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.util.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> implements StickyHeaderAdapter<ArticleAdapter.HeaderViewHolder> {
    private MainActivity mainActivity;
    private List<ArticleEntity> items;
    /**
     * Both header methods parse with this pattern; SimpleDateFormat is lenient by default, so an
     * out-of-range day rolls into a later month instead of failing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public ArticleAdapter(final MainActivity mainActivity, List<ArticleEntity> items) {
        this.mainActivity = mainActivity;
        this.items = items;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public TextView headline;
        public TextView date;
        public TextView author;
        public ArticleEntity item;

        public ViewHolder(View view) {
            super(view);
            // The cast requires the article layout's root to be a ConstraintLayout.
            root = (ConstraintLayout) view;
            headline = root.findViewById(R.id.article_headline);
            date = root.findViewById(R.id.article_date);
            author = root.findViewById(R.id.article_author);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.item = items.get(position);

        // Html.fromHtml turns markup and entities in the headline into styled text instead of raw
        // tags.
        holder.headline.setText(Html.fromHtml(holder.item.getHeadline()));
        // The German prefix is joined before conversion, so it appears as plain text in front of
        // the date.
        holder.date.setText(Html.fromHtml("vom " + holder.item.getInfo_date()));
        // GONE rather than INVISIBLE, so a row with a null or empty author takes no space; the
        // else is needed because a recycled row may still be VISIBLE from an earlier item.
        if (holder.item.getInfo_autor() != null && (!holder.item.getInfo_autor().isEmpty())) {
            holder.author.setText(Html.fromHtml("von " + holder.item.getInfo_autor()));
            holder.author.setVisibility(View.VISIBLE);
        } else
            holder.author.setVisibility(View.GONE);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the row is tapped, not at bind time, so a row bound
                // while offline still opens once the connection returns.
                if (NetworkUtils.checkEnabledInternet()) {
                    Intent intent = new Intent(mainActivity, ArticleDetailActivity.class);
                    // The detail screen receives only the headline as title and the file path as
                    // url.
                    intent.putExtra("title", items.get(position).getHeadline());
                    intent.putExtra("url", items.get(position).getFile_path());
                    mainActivity.startActivity(intent);
                    mainActivity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    // When offline nothing is started; a dialog with a single OK button shows the
                    // no-internet title and message instead.
                    AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
                    alertDialog.setTitle(mainActivity.getString(R.string.no_internet));
                    alertDialog.setMessage(mainActivity.getString(R.string.alertMessage_noInternet));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        try {
            Date date = dateFormat.parse(items.get(position).getInfo_date());
            // Calendar.getInstance and the formatter both use the default time zone, so the year
            // read back equals the year written in the string.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            return calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            // A parse failure is only logged, and the method falls through to -1.
            e.printStackTrace();
        }
        return -1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView year;

        public HeaderViewHolder(View view) {
            super(view);
            root = (LinearLayout) view;
            year = root.findViewById(R.id.header_year);
        }


    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.article_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        Date date = null;
        try {
            date = dateFormat.parse(items.get(position).getInfo_date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            viewholder.year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}

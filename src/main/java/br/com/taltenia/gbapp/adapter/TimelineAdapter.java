/*
 * Shows timeline entries in a ListView with a single row layout, showing a top circle on the first
 * entry and a bottom circle on the last. Each row shows an icon given as a resource id, a title, a
 * description with the "(Infantil)" tag removed, and the day, month and year of the entry. The
 * class also holds bitmap helpers. getBitmap turns a drawable into a bitmap, and the
 * getResizedBitmap overloads scale while keeping the aspect ratio. addWaterMark and addStroke draw
 * the logo, and for addStroke a badge and text, onto a copy; mark draws text, and getImageUri
 * stores a bitmap in the media store.
 */
package br.com.taltenia.gbapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.business.AlunoBusiness;
import br.com.taltenia.gbapp.fragment.TimelineFragment;
import br.com.taltenia.gbapp.model.Graduacao;
import br.com.taltenia.gbapp.model.TimelineItem;
import br.com.taltenia.gbapp.util.Fonts;

import com.wnafee.vector.compat.ResourcesCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {

    private TimelineFragment fragment;
    private LayoutInflater layoutInflater;
    private List<TimelineItem> list;
    private boolean lock;
    private AlunoBusiness alunoBusiness;
    private Graduacao graduacaoAtual;

    static class ViewHolder {
        View v_topcircle, v_bottomcircle, v_topline, v_bottomline;
        ImageView iv_timeline;
        TextView tv_timeline_title, tv_timeline_description;
        TextView tv_timeline_date, tv_timeline_month, tv_timeline_year;
        TextView tv_home_nome, tv_home_description;
        CircleImageView iv_profile_image;
    }

    public TimelineAdapter(TimelineFragment fragment_) {
        layoutInflater = LayoutInflater.from(fragment_.getContext());
        list = fragment_.getList();
        fragment = fragment_;
    }

    /**
     * Swaps in a new list and asks the ListView to rebind, which also moves the end circles to the
     * new first and last rows.
     */
    public void update_list(List<TimelineItem> list_) {
        list = list_;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

@Override
public View getView(int position, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    if (convertView == null) {
        convertView = layoutInflater.inflate(R.layout.listview_item_timeline, parent, false);
        holder = new ViewHolder();
        holder.v_topcircle = convertView.findViewById(R.id.v_topcircle);
        holder.v_bottomcircle = convertView.findViewById(R.id.v_bottomcircle);
        holder.iv_timeline = (ImageView) convertView.findViewById(R.id.iv_timeline);
        holder.tv_timeline_title = (TextView) convertView.findViewById(R.id.tv_timeline_title);
        holder.tv_timeline_description = (TextView) convertView.findViewById(R.id.tv_timeline_description);
        holder.tv_timeline_date = (TextView) convertView.findViewById(R.id.tv_timeline_date);
        holder.tv_timeline_month = (TextView) convertView.findViewById(R.id.tv_timeline_month);
        holder.tv_timeline_year = (TextView) convertView.findViewById(R.id.tv_timeline_year);

        Fonts.setHandelGothicBold(holder.tv_timeline_title, fragment.getContext());
        Fonts.setHandelGothicBold(holder.tv_timeline_date, fragment.getContext());
        Fonts.setHandelGothicBold(holder.tv_timeline_month, fragment.getContext());
        Fonts.setHandelGothicItalic(holder.tv_timeline_description, fragment.getContext());
        Fonts.setHandelGothicRegular(holder.tv_timeline_year, fragment.getContext());

        lock = false;

        convertView.setTag(holder);
    } else
        holder = (ViewHolder) convertView.getTag();

    if (holder != null) {

        // Both circles are set on every bind because a recycled view may come from another
        // position; a list with one entry shows both.
        if (position == 0)
            holder.v_topcircle.setVisibility(View.VISIBLE);
        else
            holder.v_topcircle.setVisibility(View.GONE);

        if (position == getCount() - 1)
            holder.v_bottomcircle.setVisibility(View.VISIBLE);
        else
            holder.v_bottomcircle.setVisibility(View.GONE);

        // getImagem supplies a drawable resource id, loaded through ResourcesCompat.
        holder.iv_timeline.setImageDrawable(ResourcesCompat.getDrawable(fragment.getContext(),list.get(position).getImagem()));

        holder.tv_timeline_title.setText(list.get(position).getTitulo());
        String descricao = list.get(position).getDescricao();
        // Every occurrence is removed and the surrounding spaces stay, so "Level A (Infantil)"
        // shows as "Level A ".
        String replaceValue = "(Infantil)";
        descricao = descricao.replace(replaceValue,"");
        holder.tv_timeline_description.setText(descricao);
        holder.tv_timeline_date.setText(String.valueOf(list.get(position).getDia()));
        holder.tv_timeline_month.setText(list.get(position).getMes(fragment));
        holder.tv_timeline_year.setText(String.valueOf(list.get(position).getAno()));
    }
    return convertView;

}

    /**
     * A VectorDrawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap; any other
     * drawable is cast to BitmapDrawable, so other drawable kinds throw ClassCastException.
     */
    private static Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        else
            return ((BitmapDrawable) drawable).getBitmap();

    }
    /**
     * The bitmap is inserted into MediaStore under the title "Title", and the returned content URL
     * string is parsed into the Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio: a 300 by 200 bitmap with
     * maxSize 150 has ratio 1.5 and becomes 150 by 100; a square one takes the else branch and
     * becomes 150 by 150.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = ((float)width) / height;
        int newWidth = 0;
        int newHeight = 0;
        if (ratio > 1) {
            newWidth = maxSize;
            newHeight = (int) (newWidth / ratio);
        } else {
            newHeight = maxSize;
            newWidth = (int) (newHeight * ratio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    // When the flag is set the width is fixed to maxSize, otherwise the height is
    private Bitmap getResizedBitmap(Bitmap bm, int maxSize, boolean height) {
        // Unlike the other overload, the result can exceed maxSize: a 200 by 400 bitmap with the
        // flag set and maxSize 100 has ratio 0.5 and becomes 100 by 200.
        int width = bm.getWidth();
        int height_ = bm.getHeight();
        float ratio = ((float)width) / height_;
        int newWidth = 0;
        int newHeight = 0;
        if(height){
            newWidth = maxSize;
            newHeight = (int) (newWidth / ratio);
        }
        else {
            newHeight = maxSize;
            newWidth = (int) (newHeight * ratio);

        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Returns a copy of src with the same size and config, with the logo fitted into 150 pixels
     * and drawn flush in the bottom-right corner.
     */
    private Bitmap addWaterMark(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Bitmap waterMark = getBitmap(ResourcesCompat.getDrawable(fragment.getContext(), R.drawable.ic_gracie_logo2));

        Paint paint = new Paint();
        // Alpha runs from 0 to 255, so 42 leaves the logo mostly transparent.
        paint.setAlpha(42);
        int size = 150;
        Bitmap waterMarkResized = getResizedBitmap(waterMark,size);
        canvas.drawBitmap(waterMarkResized, canvas.getWidth() - waterMarkResized.getWidth(), canvas.getHeight() - waterMarkResized.getHeight(), paint);

        return result;
    }

    private Bitmap addStroke(Bitmap src, String stroke, int id_badge, int sizeBadge) {
        // The result is sizeBadge + 20 pixels taller than src, leaving a strip under the image:
        // with src 400 by 300 and sizeBadge 60 the bitmap is 400 by 380, and the strip starts at y
        // 300.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight()+sizeBadge+20, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Bitmap waterMark = getBitmap(ResourcesCompat.getDrawable(fragment.getContext(),R.drawable.ic_gracie_logo2));

        Drawable badge = fragment.getContext().getResources().getDrawable(id_badge);
        Bitmap bitmapBadge = getBitmap(badge);
        int size = sizeBadge;

        Bitmap dadge = getResizedBitmap(bitmapBadge,size);
        Bitmap waterMarkResized = getResizedBitmap(waterMark,size);
        // Logo and badge are each fitted into sizeBadge pixels and kept 10 pixels from the bottom,
        // the logo at the right edge and the badge at the left; a 60 pixel tall badge spans y 310
        // to 370 in the example above.
        canvas.drawBitmap(waterMarkResized, canvas.getWidth() - waterMarkResized.getWidth()-10, canvas.getHeight() - waterMarkResized.getHeight()-10, null);
        canvas.drawBitmap(dadge, 10, canvas.getHeight() - dadge.getHeight()-10, null);



        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(size/2);
        paint.setAntiAlias(true);
        // The text is white at half the badge size and starts at x sizeBadge + 10, just right of
        // the badge, with its baseline sizeBadge pixels above the bottom, which is y 320 in the
        // example.
        canvas.drawText(stroke, size+10, canvas.getHeight()-size, paint);

        return result;
    }

    /**
     * Returns a copy of src with the text drawn so that location is the left end of its baseline;
     * the paint color comes from the black color resource.
     */
    public Bitmap mark(Bitmap src, String watermark, Point location, Color color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(fragment.getContext().getResources().getColor(R.color.black));
        // Must follow setColor, which would otherwise replace this alpha with the color's own.
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }
}

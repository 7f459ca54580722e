/*
 * Supplies the menu's mode pager with one page per mode image. Each page is inflated on demand,
 * given the shared click listener and cached by position so its lock icon can be updated later.
 * The lock state is read from the shop preferences each time a page is created or refreshLocks is
 * called, so a new purchase shows once refreshLocks runs.
 */
package zalravik.crushants;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The three mode pages of the menu: 0 football, 1 classic, 2 fairy. A mode that is not bought in
 * the "AntSmasherShop" preferences shows a lock.
 */
public class ModePagerAdapter extends PagerAdapter {

    static final int[] MODE_IMAGES = {R.drawable.ant_football, R.drawable.ant_classic, R.drawable.ant_fairy};

    private final Context context;
    private final View.OnClickListener clickListener;
    /**
     * Holds the pages currently attached to the pager; a slot is null while its page is destroyed,
     * so getViewAt can return null.
     */
    private final View[] pages = new View[MODE_IMAGES.length];

    public ModePagerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Football (page 0) and fairy (page 2) are locked until their shop flag is set; classic never is.
     */
    public static boolean isLocked(Context context, int page) {
        String flag = page == 0 ? "FootballMode" : page == 2 ? "FairyMode" : null;
        return flag != null && !context.getSharedPreferences("AntSmasherShop", Context.MODE_PRIVATE).getBoolean(flag, false);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public View getViewAt(int position) {
        return pages[position];
    }

    public void refreshLocks() {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].findViewById(R.id.lock).setVisibility(isLocked(context, i) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.page_mode, container, false);
        ((ImageView) page.findViewById(R.id.mode_image)).setImageResource(MODE_IMAGES[position]);
        page.setOnClickListener(clickListener);
        pages[position] = page;
        container.addView(page);
        // Refreshes every cached page, not only the new one, so pages created earlier also show
        // the current shop flags.
        refreshLocks();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages[position] = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Builds the effect picker. populateEffectView fills the effects list with the free effects, then
 * either the pro set or a single shop tile depending on ProductManager, and inflates one tappable
 * tile per entry into the given layout. Taps are forwarded to the hosting context, which must
 * implement ChangeFilterCallback, and selected tracks the highlighted tile. clear empties the
 * layout and lists so the picker can be rebuilt, destroy calls destroy on every listed effect, and
 * onActivityResult recreates the activity when the shop reports more effects.
 */
package effects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import effects.pro.BurnEffect;
import effects.pro.BwEffect;
import effects.pro.BwSepiaEffect;
import effects.pro.ColPaperEffect;
import effects.pro.DaliEffect;
import effects.pro.HazeEffect;
import effects.pro.MoneyEffect;
import effects.pro.MonoToonEffect;
import effects.pro.NewmanEffect;
import effects.pro.PureBlackEffect;
import effects.pro.SmoothEffect;
import effects.pro.StampEffect;

import java.util.ArrayList;
import java.util.HashMap;

import fenredor.camart.cartoon.CameraActivity;
import fenredor.camart.cartoon.R;
import fenredor.camart.cartoon.RotateImageView;
import fenredor.camart.cartoon.billing.ProductManager;

public class EffectHolder {
    /**
     * Holds the effects in the order their tiles appear; destroy walks this same list.
     */
    ArrayList<MyEffect> effects = new ArrayList<MyEffect>();
    HashMap<String, MyEffect> map = new HashMap<String, MyEffect>();
    /**
     * Holds the highlighted tile, or null when no effect is chosen. The click handler compares it
     * by reference to detect a second tap on the same tile.
     */
    RotateImageView selected = null;

    ColorFilter cf = new PorterDuffColorFilter(0xffffff00, PorterDuff.Mode.DST_ATOP);

    Context ctx;
    private LayoutInflater mInflater;
    /**
     * Set in populateEffectView by casting ctx, so it is null before that call.
     */
    ChangeFilterCallback activity;
    boolean preview;
    ArrayList<String> dbeffects;

    /**
     * Implemented by the hosting context. filterChanged receives the tapped effect, or a NoEffect
     * when a selection is cleared, and shopping is called for the shop tile.
     */
    public interface ChangeFilterCallback {
        void filterChanged(MyEffect filter);

        void shopping();
    }

    public EffectHolder(Context ctx, boolean preview) {
        this.ctx = ctx;
        this.preview = preview;
    }

    private void add(MyEffect fb) {
        effects.add(fb);
    }

    /**
     * The order of the add calls below is the on-screen order. Each call appends to effects and
     * then inflates a tile for every entry, so running it twice without clear in between adds the
     * earlier effects and their tiles again.
     */
    public void populateEffectView(LinearLayout lout) {

        add(new MatteEffect(ctx));
        add(new RangeEffect(ctx));
        add(new MoneyEffect(ctx));
        add(new CoolEffect(ctx));
        add(new BurnEffect(ctx));
        add(new MarvEffect(ctx));
        add(new TaleEffect(ctx));
        add(new FlashyEffect(ctx));

        add(new RustEffect(ctx));
        add(new SmoothEffect(ctx));
        add(new PlasterEffect(ctx));
        add(new ToonEffect(ctx));
        add(new SketchMeEffect(ctx));
        add(new ShineEffect(ctx));
        add(new SvenEffect(ctx));
        add(new PencilEffect(ctx));
        add(new PaintEffect(ctx));
        add(new RositaEffect(ctx));

        // Pro effects are added only when the product manager allows them. Otherwise a single
        // ShopEffect tile takes their place at the end.
        if (ProductManager.getInstance().showProEffects()) {
            add(new HazeEffect(ctx));
            add(new BwEffect(ctx));
            add(new DirtEffect(ctx));
            add(new BoldEffect(ctx));
            add(new ColPaperEffect(ctx));
            add(new DaliEffect(ctx));
            add(new MonoToonEffect(ctx));
            add(new StampEffect(ctx));
            add(new PureBlackEffect(ctx));
            add(new OldToonEffect(ctx));
            add(new MarkEffect(ctx));
            add(new NewmanEffect(ctx));
            add(new BrushEffect(ctx));
            add(new BwSepiaEffect(ctx));
            add(new HatchEffect(ctx));
            add(new AmaEffect(ctx));
            add(new BarackEffect(ctx));
            add(new ShadowEffect(ctx));
            add(new RoughEffect(ctx));
            add(new DarkyEffect(ctx));
            add(new AquaEffect(ctx));
            add(new LuxEffect(ctx));

        } else {
            add(new ShopEffect(ctx));
        }

        // The context must implement ChangeFilterCallback or this cast throws ClassCastException.
        // The inflater is also first set here, so addMenuItem depends on this method having run.
        activity = (ChangeFilterCallback) ctx;
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < effects.size(); i++) {
            addMenuItem(lout, effects.get(i));
        }
    }

    /**
     * Replaces the layout's children, effects and map, while selected and activity keep their
     * values.
     */
    public void clear(Context ctx, LinearLayout lout) {
        lout.removeAllViews();
        effects = new ArrayList<MyEffect>();
        map = new HashMap<String, MyEffect>();

    }

    /**
     * Inflates action_layout without attaching it, fills in icon and label from the effect, wires
     * the tap handler onto the selected image view, then appends the tile at the end of lout.
     */
    public void addMenuItem(LinearLayout lout, final MyEffect effect) {
        View act = mInflater.inflate(R.layout.action_layout, lout, false);

        RotateImageView imvi = (RotateImageView) act
                .findViewById(R.id.menuImage);

        imvi.setImageResource(effect.getDrawableid());

        final RotateImageView imbu = (RotateImageView) act
                .findViewById(R.id.selected);
        imbu.setClickable(true);

        imbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop tile never becomes selected; it only asks the host to open shopping.
                if (effect instanceof ShopEffect) {
                    activity.shopping();

                } else {
                    // The old highlight is cleared before branching, so after a failed switch no
                    // tile is highlighted while selected still refers to the previous one.
                    if (selected != null) {
                        selected.setBackgroundColor(0);
                    }
                    // tapping the selected item again clears the effect
                    if (selected == v) {
                        // Deselecting sends a NoEffect object rather than null.
                        activity.filterChanged(new NoEffect());
                        selected = null;
                    } else {
                        // Errors from a failed filter switch are only logged, and the tile is
                        // then not marked selected.
                        try {

                            activity.filterChanged(effect);
                            selected = (RotateImageView) v;
                            v.setBackgroundResource(R.drawable.selected);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        TextView tv = (TextView) act.findViewById(R.id.textfilter);

        // The label is the effect name uppercased in the default locale, so "bleak" shows as
        // BLEAK.
        tv.setText(effect.getName().toUpperCase());
        lout.addView(act, lout.getChildCount());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful result for CameraActivity.SHOP_ACTION. data must be non-null
        // then, since its extra is read directly.
        if (resultCode == Activity.RESULT_OK && requestCode == CameraActivity.SHOP_ACTION) {
            // A missing "moreffects" extra counts as false, which leaves the activity as it is.
            Boolean moreffs = data.getBooleanExtra("moreffects", false);
            if (moreffs) {
                ((Activity) activity).recreate();
            }
        }
    }

    /**
     * Calls destroy on every effect in the list; the list itself stays until clear replaces it.
     */
    public void destroy() {
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).destroy();
        }
    }
}

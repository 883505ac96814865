/*
 * Drives the picture editor end to end under Robolectric: opening a picture turned by its
 * orientation, picking and adjusting effects, saving, sharing, picking from the gallery, the edit
 * entry point, and the shop that unlocks more effects. A small content provider acts as the host's
 * media store and keeps its rows and backing files in lists indexed by id, so saved output can be
 * read back. Rendering is driven by hand by calling the preview view's renderer. After each case
 * the pro purchase is reset in the shared store and product manager.
 */
package fenredor.camart.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import effects.NoEffect;
import fenredor.camart.cartoon.billing.ProductManager;
import fenredor.camart.cartoon.billing.ShopActivity;
import filters.basic.FilterAttributes;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import store.Store;

@RunWith(RobolectricTestRunner.class)
public class ImageviewActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The host's media store: rows of path and orientation; inserted rows are written to files. */
	public static class Media extends ContentProvider {
		/**
		 * Row i of the store is rows.get(i); the id at the end of every uri is that 0-based index.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * Backing file for each row, at the same index; a File here is only a path until something
		 * writes to it.
		 */
		final List<File> files = new ArrayList<File>();
		/**
		 * Folder for the backing files, set by media() right after the provider is created, so the
		 * files land in the test's temporary folder.
		 */
		File dir;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Looks the row up by the uri's trailing id, so an id past the end throws
			// IndexOutOfBoundsException. The projection must not be null, since its length sizes
			// the result row.
			ContentValues row = rows.get((int) ContentUris.parseId(uri));
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				// Columns the row lacks come back as null, which is how content() yields a picture
				// with no DATA path and no orientation.
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Files are named by the 1-based count: the first insert gets 1.bin and id 0, the
			// second gets 2.bin and id 1.
			files.add(new File(dir, rows.size() + ".bin"));
			return ContentUris.withAppendedId(uri, rows.size() - 1);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the row's backing file in the requested mode, so output written through the
			// uri lands in the same file the test reads back from files.
			return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public String getType(Uri uri) {
			// Every row reports PNG, whatever was stored.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void unbuy() {
		// Runs after each test because the store flag and the product manager are shared across
		// tests; a purchase left in place would change the menu counts that later tests expect.
		Store.setPurchased(ProductManager.PRO_EFFECTS, false);
		// the manager reads the store again after a purchase request
		ProductManager.getInstance().purchase(new Store.PurchaseListener() {
			@Override
			public void onPurchaseResult(String productId, boolean purchased) {
			}
		});
	}

	private File png(int w, int h) throws Exception {
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank ARGB_8888 bitmap is enough: the tests check only sizes, turning and format,
			// never pixels.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private Media media() throws Exception {
		// Registers the provider under the media store authority, so the app's media store queries
		// and inserts reach it.
		Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		media.dir = folder.newFolder();
		return media;
	}

	/** A picture in the host's media store, as the gallery or another app hands it over. */
	private Uri stored(Media media, File picture, int orientation) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picture.getPath());
		row.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
		// The DATA column carries the file path and ORIENTATION carries the degrees the editor
		// turns the picture by.
		return media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** A picture the media store holds as content only, with no file path. */
	private Uri content(Media media, File picture) throws Exception {
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		// Files.copy fails if the target exists; here it does not yet, since insert only named it.
		Files.copy(picture.toPath(), media.files.get(media.files.size() - 1).toPath());
		return uri;
	}

	private ActivityController<ImageviewActivity> editor(Intent intent) {
		ActivityController<ImageviewActivity> controller = Robolectric.buildActivity(ImageviewActivity.class, intent).setup();
		// Each test expects the editor to accept its intent and stay open.
		assertFalse(controller.get().isFinishing());
		return controller;
	}

	private ImageviewActivity open(File picture, int orientation) {
		return editor(new Intent(RuntimeEnvironment.getApplication(), ImageviewActivity.class)
				.putExtra("path", picture.getPath()).putExtra("orientation", orientation)).get();
	}

	/** One frame of the editor's GL view, as the GL thread would draw it. */
	private void frame(Activity activity) throws Exception {
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		// Reads the renderer the editor installed on its preview view from GLSurfaceView's private
		// field.
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) f.get(activity.findViewById(R.id.preview));
		// Created and changed run before the draw, as on a real surface; null GL objects are
		// passed, so the renderer must not rely on them.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		// Idling the main looper runs whatever the draw posted back to the UI thread; the tests
		// see the spinner hide only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> menu(Activity activity) {
		ViewGroup menu = activity.findViewById(R.id.effects_menu);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Labels are collected in child order; tile() relies on that order to find a tile by
			// name.
			names.add(((TextView) menu.getChildAt(i).findViewById(R.id.textfilter)).getText().toString());
		}
		return names;
	}

	private View tile(Activity activity, String name) {
		ViewGroup menu = activity.findViewById(R.id.effects_menu);
		// The name must be in the menu, otherwise indexOf gives -1, getChildAt(-1) returns null
		// and the findViewById call throws.
		return menu.getChildAt(menu(activity).indexOf(name)).findViewById(R.id.selected);
	}

	private Bitmap shown(Activity activity) {
		// Assumes the image view is an ImageViewTarget showing a FastBitmapDrawable; any other
		// drawable throws ClassCastException.
		return ((FastBitmapDrawable) ((ImageViewTarget) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	private int spinner(Activity activity) {
		return activity.findViewById(R.id.loading).getVisibility();
	}

	@Test
	public void opensThePictureTurnedAndListsTheFreeEffectsAndTheShop() throws Exception {
		ImageviewActivity editor = open(png(40, 30), 90);
		// Orientation 90 swaps the sides, so the 40x30 file shows as 30 wide and 40 high.
		assertEquals(30, shown(editor).getWidth());
		assertEquals(40, shown(editor).getHeight());
		List<String> names = menu(editor);
		// Without the pro purchase the menu has 19 tiles: 18 free effects at indices 0 to 17, and
		// SHOP last.
		assertEquals(19, names.size());
		assertEquals("MATTE", names.get(0));
		assertEquals("ROSITA", names.get(17));
		assertEquals("SHOP", names.get(18));
	}

	@Test
	public void pickedEffectRendersAResultAndTappingItAgainReturnsToNoEffect() throws Exception {
		ImageviewActivity editor = open(png(40, 30), 0);
		View matte = tile(editor, "MATTE");
		matte.performClick();
		assertEquals("matte", editor.currentEffect.getName());
		// The spinner stays up from the pick until a frame has been drawn and its result handed
		// back.
		assertEquals(View.VISIBLE, spinner(editor));
		frame(editor);
		assertEquals(View.GONE, spinner(editor));
		assertEquals(40, editor.filteredBitmap.getWidth());
		// The shown bitmap is now the rendered result, not the loaded picture.
		assertNotSame(editor.bmImg, shown(editor));

		// A second tap on the selected tile clears the effect instead of applying it again.
		matte.performClick();
		assertTrue(editor.currentEffect instanceof NoEffect);
	}

	@Test
	public void adjustmentsShowTheSlidersThatSetTheFilterAndAskForARender() throws Exception {
		ImageviewActivity editor = open(png(40, 30), 0);
		tile(editor, "MATTE").performClick();
		frame(editor);
		editor.findViewById(R.id.adjustments).performClick();
		ViewGroup settings = editor.findViewById(R.id.effect_settings);
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.effects_scroll).getVisibility());
		// This effect has four sliders, and the adjustments panel takes the place of the effect
		// strip.
		assertEquals(4, settings.getChildCount());
		// the second slider is contrast
		((SeekBar) settings.getChildAt(1).findViewById(R.id.seekLine)).setProgress(3);
		// Progress maps straight onto the parameter here, 3 to 3.0, and the change asks for a new
		// render, so the spinner shows again.
		assertEquals(3f, editor.currentEffect.getFilter(editor).getParameter(FilterAttributes.CONTRAST), 1e-4f);
		assertEquals(View.VISIBLE, spinner(editor));
	}

	@Test
	public void savesTheResultAsJpegToTheGalleryAndSharesThroughTheFileProvider() throws Exception {
		Media media = media();
		File picture = png(40, 30);
		ImageviewActivity editor = open(picture, 0);
		editor.findViewById(R.id.share).performClick();
		// Sharing before any effect is saved hands on the original file through the app's file
		// provider.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri original = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("fenredor.camart.cartoon.provider", original.getAuthority());
		// The provider uri's path ends with the file's full path, so it still names that file.
		assertTrue(original.getPath().endsWith(picture.getPath()));

		tile(editor, "MATTE").performClick();
		frame(editor);
		editor.findViewById(R.id.save).performClick();
		// The save writes one row, and its MIME type is JPEG even though the opened picture was a
		// PNG.
		assertEquals("image/jpeg", media.rows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(media.files.get(0))) {
			in.read(head);
		}
		assertEquals((byte) 0xFF, head[0]);
		// FF D8 is the JPEG start-of-image marker, so the bytes written through openFile really
		// are JPEG and not just labelled as JPEG.
		assertEquals((byte) 0xD8, head[1]);
		// The saved result keeps the picture's 40 pixel width.
		assertEquals(40, BitmapFactory.decodeFile(media.files.get(0).getPath()).getWidth());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to media Gallery"));

		editor.findViewById(R.id.share).performClick();
		send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri result = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("fenredor.camart.cartoon.provider", result.getAuthority());
		// After saving, share hands on the saved result under a new uri, and the resolver can open
		// it.
		assertFalse(result.equals(original));
		assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(result));
	}

	@Test
	public void galleryPickOpensANewEditorOnThatPicture() throws Exception {
		Media media = media();
		File other = png(20, 10);
		// Orientation 270 on the picked row turns the 20x10 file into a picture 10 wide and 20
		// high in the next editor.
		Uri picked = stored(media, other, 270);
		ImageviewActivity editor = open(png(40, 30), 0);
		editor.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result starts a new editor instead of replacing the picture in this one.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(ImageviewActivity.class.getName(), next.getComponent().getClassName());
		ImageviewActivity second = editor(next).get();
		assertEquals(10, shown(second).getWidth());
		assertEquals(20, shown(second).getHeight());

		// a picture with no file path opens from its uri
		shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content(media, png(20, 10))));
		// The row has no ORIENTATION value either, so the picture opens unturned and keeps its 20
		// pixel width.
		ImageviewActivity third = editor(shadowOf(second).getNextStartedActivity()).get();
		assertEquals(20, shown(third).getWidth());
	}

	@Test
	public void editOfAnImageOpensTheEditorInEditModeAndEndsWhenItReturns() throws Exception {
		Media media = media();
		File picture = png(40, 30);
		Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(stored(media, picture, 0), "image/jpeg");
		EditActivity entry = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		Intent opened = shadowOf(entry).getNextStartedActivity();
		assertEquals(ImageviewActivity.class.getName(), opened.getComponent().getClassName());
		// The path extra comes from the row's DATA column, not from the uri.
		assertEquals(picture.getPath(), opened.getStringExtra("path"));
		assertTrue(opened.getBooleanExtra("edit", false));
		assertTrue(editor(opened).get().edit);
		assertFalse(entry.isFinishing());
		// The entry screen stays open while the editor runs and finishes when the editor returns,
		// even with RESULT_CANCELED.
		shadowOf(entry).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertTrue(entry.isFinishing());

		// a picture with no file path is edited from its uri
		edit.setDataAndType(content(media, picture), "image/jpeg");
		entry = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		// The same intent with new data; the content-only picture opens at its full 40 pixel
		// width.
		assertEquals(40, shown(editor(shadowOf(entry).getNextStartedActivity()).get()).getWidth());
	}

	@Test
	public void framesTurnedAtOnceAreNotTurnedAgainWhenTheDeviceTurnsThere() throws Exception {
		ImageviewActivity editor = open(png(40, 30), 0);
		ImageViewTarget image = editor.findViewById(R.id.image);
		// setDegreeInstant turns frames that arrive afterwards at once, so the 40x30 frame then
		// shows 30 wide.
		image.setDegreeInstant(90);
		image.bitmapCreated(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// Idle first, so anything bitmapCreated posted to the main thread has run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, shown(editor).getWidth());
		// Asking for the same 90 degrees again must not turn the frame a second time, back to 40
		// wide.
		image.setDegree(90);
		assertEquals(30, shown(editor).getWidth());
	}

	@Test
	public void shopRefusesUntilTheStoreReportsThePurchaseThenTheMenuListsTheProEffects() throws Exception {
		// No orientation extra here, since only the menu matters in this test.
		ActivityController<ImageviewActivity> controller = editor(new Intent(RuntimeEnvironment.getApplication(),
				ImageviewActivity.class).putExtra("path", png(40, 30).getPath()));
		ImageviewActivity editor = controller.get();
		tile(editor, "SHOP").performClick();
		Intent shopping = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shopping.getComponent().getClassName());

		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopping).setup().get();
		// The store still reports no purchase, so the buy must fail and the shop must stay open.
		shop.findViewById(R.id.buy_button).performClick();
		assertFalse(shop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
		assertEquals(shop.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(ProductManager.getInstance().showProEffects());

		// Marks the product as bought, so the next buy finishes the shop with MORE_FILTERS.
		Store.setPurchased(ProductManager.PRO_EFFECTS, true);
		shop.findViewById(R.id.buy_button).performClick();
		assertTrue(shop.isFinishing());
		assertEquals(ShopActivity.MORE_FILTERS, shadowOf(shop).getResultCode());

		shadowOf(editor).receiveResult(shopping, ShopActivity.MORE_FILTERS, null);
		// Idle so any work the result handling posted to the main thread runs before the menu is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = menu(controller.get());
		assertFalse(names.contains("SHOP"));
		assertTrue(names.contains("HAZE"));
		assertTrue(names.contains("LUX"));
		// With the purchase, SHOP drops out and the pro effects join, giving 40 tiles in all
		// against 19 before.
		assertEquals(40, names.size());
	}
}

package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.network.HttpUtils;
import com.velneza.easiuweb.widget.ImageAdapterMy;
import com.velneza.easiuweb.widget.ViewFlow;
import com.velneza.easiuweb.xlistview.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The card page once cardsinfo has come back. */
	static GjcardActivity cardPage() {
		GjcardActivity page = Robolectric.buildActivity(GjcardActivity.class).setup().get();
		waitFor(() -> text(page, R.id.price4).length() > 0);
		return page;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void browseCardsBannerBlocksMoreAndItemDescription() {
		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		first.findViewById(R.id.area2).performClick();
		GjcardActivity page = next(first, GjcardActivity.class);
		waitFor(() -> text(page, R.id.price4).length() > 0);

		ViewFlow banner = (ViewFlow) page.findViewById(R.id.viewflow);
		waitFor(() -> banner.getAdapter() instanceof ImageAdapterMy && banner.getAdapter().getCount() > 0);
		assertEquals("http://www.repairshop.example/img/gjk1.png", banner.getAdapter().getItem(0));

		assertEquals("￥399", text(page, R.id.price));
		assertEquals("￥299", text(page, R.id.reduce));
		MyListView list2 = (MyListView) page.findViewById(R.id.mylist2);
		assertEquals(3, list2.getAdapter().getCount());
		page.findViewById(R.id.more2).performClick();
		assertEquals(4, list2.getAdapter().getCount());
		View row = list2.getAdapter().getView(3, null, list2);
		assertEquals("冰箱深度清洗1台次", ((TextView) row.findViewById(R.id.message)).getText().toString());

		list2.performItemClick(row, 3, 3);
		CleanprogectActivity des = next(page, CleanprogectActivity.class);
		assertEquals("冰箱深度清洗深度清洗", text(des, R.id.title));
		waitFor(() -> ((android.view.ViewGroup) des.findViewById(R.id.parent)).getChildCount() == 3);
		android.view.ViewGroup parent = (android.view.ViewGroup) des.findViewById(R.id.parent);
		assertEquals("清洗内胆与密封条，除菌除味，清理排水孔。", ((TextView) parent.getChildAt(1)).getText().toString());
		assertEquals("单价：100 元/台次", ((TextView) parent.getChildAt(2)).getText().toString());
	}
}

/*
 * Checks, under Robolectric, that each data-binding layout of the app inflates to its generated
 * binding class, and that the item_toutiao row binding fills its texts from a ToutiaoItem and
 * starts ToutiaoInfoActivity when clicked. Both tests inflate through the shared inflate helper.
 * That helper uses the one activity set up with AppTheme, so the same theme applies to every
 * layout.
 */
package shadow

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shadow.apadter.ToutiaoItemAdapter
import shadow.data.ToutiaoAppInfo
import shadow.data.ToutiaoItem
import shadow.databinding.ItemToutiaoBinding
import shadow.view.ToutiaoInfoActivity

/** The app's data-binding layouts (shadow.DataBinderMapperImpl) and the article row binding. */
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    /**
     * Both tests inflate with this activity's context, so the AppTheme set here is the theme every
     * layout is inflated with.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    /**
     * Inflates against a throwaway FrameLayout parent with attachToRoot false, so the root view
     * stays detached. T is an unchecked cast of whatever binding comes back.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
            DataBindingUtil.inflate(LayoutInflater.from(activity), layout, FrameLayout(activity), false)

    @Test
    fun everyLayoutInflatesToItsBinding() {
        val layouts = ("activity_main_tourism fragment_a0 fragment_basketball fragment_boxing fragment_f1 fragment_football " +
                "fragment_gobang fragment_key fragment_lottery fragment_lottery_article fragment_lottery_article_info " +
                "fragment_lottery_article_list fragment_lottery_data_chart fragment_lottery_data_chart_info fragment_mahjong " +
                "fragment_poker fragment_tennis fragment_tourism fragment_tourism_catalog fragment_tourism_filter " +
                "fragment_tourism_home fragment_tourism_list fragment_tourism_note fragment_tourism_note_info fragment_tourism_sea " +
                "fragment_tourism_strategy_info fragment_tourism_sub_web fragment_tourism_web fragment_toutiao_list " +
                "fragment_weiqi fragment_xiangqi item_toutiao").split(" ")
        // Guards the list itself: a dropped or merged name in the space-separated string changes
        // the count before any layout is tried.
        assertEquals(32, layouts.size)
        for (name in layouts) {
            // Looks the layout id up by reflection on R.layout, so a name with no such field fails
            // here with NoSuchFieldException.
            val binding = inflate<ViewDataBinding>(R.layout::class.java.getField(name).getInt(null))
            // Capitalises each underscore-separated part and joins them, so fragment_tourism_note
            // is expected as FragmentTourismNoteBindingImpl.
            val type = name.split("_").joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl"
            assertEquals(name, "shadow.databinding.$type", binding.javaClass.name)
            // getBinding on the root must return this same instance, so the binding has to be
            // registered on its root view.
            assertEquals(name, binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
    }

    @Test
    fun articleRowShowsItemAndClickStartsIt() {
        val binding = inflate<ItemToutiaoBinding>(R.layout.item_toutiao)
        binding.adapter = ToutiaoItemAdapter(activity, MutableLiveData())
        binding.info = ToutiaoItem(ToutiaoAppInfo("SITE"), "66060011", "西甲第13轮", "http://p3.pstatp.com/img/66060011.png", "马竞主场两球取胜")
        binding.executePendingBindings()
        assertEquals("西甲第13轮", binding.textvTitle.text.toString())
        assertEquals("马竞主场两球取胜", binding.textvAbstract.text.toString())
        binding.root.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ToutiaoInfoActivity::class.java.name, intent.component!!.className)
        assertEquals("http://m.toutiao.com/i66060011/info/", intent.getStringExtra("url"))
    }
}

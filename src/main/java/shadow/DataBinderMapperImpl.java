/*
 * Maps Android layout resource ids to ViewDataBinding classes and back. getDataBinder looks a
 * layout id up in INTERNAL_LAYOUT_ID_LOOKUP to get a small local number. It checks the root view's
 * tag against the one tag string accepted for that layout, then constructs the matching binding.
 * getLayoutId goes the other way, from a tag string to a layout id, through InnerLayoutIdLookup,
 * and convertBrIdToString names the variable ids held in InnerBrLookup. The tables are filled only
 * in static initializers and no method here writes to them afterwards, so each layout must appear
 * consistently in all of them.
 */
package shadow;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shadow.databinding.ActivityMainTourismBindingImpl;
import shadow.databinding.FragmentA0BindingImpl;
import shadow.databinding.FragmentBasketballBindingImpl;
import shadow.databinding.FragmentBoxingBindingImpl;
import shadow.databinding.FragmentF1BindingImpl;
import shadow.databinding.FragmentFootballBindingImpl;
import shadow.databinding.FragmentGobangBindingImpl;
import shadow.databinding.FragmentKeyBindingImpl;
import shadow.databinding.FragmentLotteryArticleBindingImpl;
import shadow.databinding.FragmentLotteryArticleInfoBindingImpl;
import shadow.databinding.FragmentLotteryArticleListBindingImpl;
import shadow.databinding.FragmentLotteryBindingImpl;
import shadow.databinding.FragmentLotteryDataChartBindingImpl;
import shadow.databinding.FragmentLotteryDataChartInfoBindingImpl;
import shadow.databinding.FragmentMahjongBindingImpl;
import shadow.databinding.FragmentPokerBindingImpl;
import shadow.databinding.FragmentTennisBindingImpl;
import shadow.databinding.FragmentTourismBindingImpl;
import shadow.databinding.FragmentTourismCatalogBindingImpl;
import shadow.databinding.FragmentTourismFilterBindingImpl;
import shadow.databinding.FragmentTourismHomeBindingImpl;
import shadow.databinding.FragmentTourismListBindingImpl;
import shadow.databinding.FragmentTourismNoteBindingImpl;
import shadow.databinding.FragmentTourismNoteInfoBindingImpl;
import shadow.databinding.FragmentTourismSeaBindingImpl;
import shadow.databinding.FragmentTourismStrategyInfoBindingImpl;
import shadow.databinding.FragmentTourismSubWebBindingImpl;
import shadow.databinding.FragmentTourismWebBindingImpl;
import shadow.databinding.FragmentToutiaoListBindingImpl;
import shadow.databinding.FragmentWeiqiBindingImpl;
import shadow.databinding.FragmentXiangqiBindingImpl;
import shadow.databinding.ItemToutiaoBindingImpl;

/**
 * Extends the data binding library's DataBinderMapper. Adding a layout takes four matching edits:
 * a new LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in the single-view
 * getDataBinder, and an InnerLayoutIdLookup entry whose key is the same tag string the case
 * compares against.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 32 with no gaps. They start at 1 because SparseIntArray.get returns 0
   * for a missing key, and getDataBinder reads 0 as "not one of ours". They must also stay
   * distinct, since Java rejects duplicate case labels in the switch.
   */
  private static final int LAYOUT_ACTIVITYMAINTOURISM = 1;

  private static final int LAYOUT_FRAGMENTA0 = 2;

  private static final int LAYOUT_FRAGMENTBASKETBALL = 3;

  private static final int LAYOUT_FRAGMENTBOXING = 4;

  private static final int LAYOUT_FRAGMENTF1 = 5;

  private static final int LAYOUT_FRAGMENTFOOTBALL = 6;

  private static final int LAYOUT_FRAGMENTGOBANG = 7;

  private static final int LAYOUT_FRAGMENTKEY = 8;

  private static final int LAYOUT_FRAGMENTLOTTERY = 9;

  private static final int LAYOUT_FRAGMENTLOTTERYARTICLE = 10;

  private static final int LAYOUT_FRAGMENTLOTTERYARTICLEINFO = 11;

  private static final int LAYOUT_FRAGMENTLOTTERYARTICLELIST = 12;

  private static final int LAYOUT_FRAGMENTLOTTERYDATACHART = 13;

  private static final int LAYOUT_FRAGMENTLOTTERYDATACHARTINFO = 14;

  private static final int LAYOUT_FRAGMENTMAHJONG = 15;

  private static final int LAYOUT_FRAGMENTPOKER = 16;

  private static final int LAYOUT_FRAGMENTTENNIS = 17;

  private static final int LAYOUT_FRAGMENTTOURISM = 18;

  private static final int LAYOUT_FRAGMENTTOURISMCATALOG = 19;

  private static final int LAYOUT_FRAGMENTTOURISMFILTER = 20;

  private static final int LAYOUT_FRAGMENTTOURISMHOME = 21;

  private static final int LAYOUT_FRAGMENTTOURISMLIST = 22;

  private static final int LAYOUT_FRAGMENTTOURISMNOTE = 23;

  private static final int LAYOUT_FRAGMENTTOURISMNOTEINFO = 24;

  private static final int LAYOUT_FRAGMENTTOURISMSEA = 25;

  private static final int LAYOUT_FRAGMENTTOURISMSTRATEGYINFO = 26;

  private static final int LAYOUT_FRAGMENTTOURISMSUBWEB = 27;

  private static final int LAYOUT_FRAGMENTTOURISMWEB = 28;

  private static final int LAYOUT_FRAGMENTTOUTIAOLIST = 29;

  private static final int LAYOUT_FRAGMENTWEIQI = 30;

  private static final int LAYOUT_FRAGMENTXIANGQI = 31;

  private static final int LAYOUT_ITEMTOUTIAO = 32;

  /**
   * Translates resource ids, which are large values assigned by the build, into the dense local
   * ids above, so the switch can branch on small constants. The capacity of 32 matches the entry
   * count, but the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Runs once when the class is initialized, before any method can read the table. A layout left
    // out here is never bound by getDataBinder, even if it has a switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_tourism, LAYOUT_ACTIVITYMAINTOURISM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a0, LAYOUT_FRAGMENTA0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basketball, LAYOUT_FRAGMENTBASKETBALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boxing, LAYOUT_FRAGMENTBOXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_f1, LAYOUT_FRAGMENTF1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_football, LAYOUT_FRAGMENTFOOTBALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gobang, LAYOUT_FRAGMENTGOBANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_key, LAYOUT_FRAGMENTKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery, LAYOUT_FRAGMENTLOTTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery_article, LAYOUT_FRAGMENTLOTTERYARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery_article_info, LAYOUT_FRAGMENTLOTTERYARTICLEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery_article_list, LAYOUT_FRAGMENTLOTTERYARTICLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery_data_chart, LAYOUT_FRAGMENTLOTTERYDATACHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lottery_data_chart_info, LAYOUT_FRAGMENTLOTTERYDATACHARTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mahjong, LAYOUT_FRAGMENTMAHJONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_poker, LAYOUT_FRAGMENTPOKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tennis, LAYOUT_FRAGMENTTENNIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism, LAYOUT_FRAGMENTTOURISM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_catalog, LAYOUT_FRAGMENTTOURISMCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_filter, LAYOUT_FRAGMENTTOURISMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_home, LAYOUT_FRAGMENTTOURISMHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_list, LAYOUT_FRAGMENTTOURISMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_note, LAYOUT_FRAGMENTTOURISMNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_note_info, LAYOUT_FRAGMENTTOURISMNOTEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_sea, LAYOUT_FRAGMENTTOURISMSEA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_strategy_info, LAYOUT_FRAGMENTTOURISMSTRATEGYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_sub_web, LAYOUT_FRAGMENTTOURISMSUBWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tourism_web, LAYOUT_FRAGMENTTOURISMWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_toutiao_list, LAYOUT_FRAGMENTTOUTIAOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weiqi, LAYOUT_FRAGMENTWEIQI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xiangqi, LAYOUT_FRAGMENTXIANGQI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_toutiao, LAYOUT_ITEMTOUTIAO);
  }

  /**
   * Builds the binding for one inflated root view. The result is null when the layout id is not
   * registered here. It throws when the view has no tag, or when the tag is not the exact string
   * expected for that layout. Each successful call constructs a new binding object and does not
   * cache it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Worked example: passing R.layout.fragment_poker yields 16, which selects the
    // LAYOUT_FRAGMENTPOKER case. An unregistered id yields 0, skips the whole block, and reaches
    // the null return without ever touching the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views from unknown
      // layouts may carry any tag or none.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts a single tag string, made of the layout name with a "layout/" prefix and
      // an "_0" suffix. Any other value, including a non-String tag object, falls through to that
      // case's IllegalArgumentException.
      switch(localizedLayoutId) {
        // Every case below follows this same shape, differing only in the tag string compared and
        // the binding class constructed.
        case  LAYOUT_ACTIVITYMAINTOURISM: {
          // The literal is the receiver of equals, so the comparison is a plain string match
          // against whatever Object the tag holds.
          if ("layout/activity_main_tourism_0".equals(tag)) {
            return new ActivityMainTourismBindingImpl(bindingComponent, view);
          }
          // The message includes the received tag, which shows what was actually found on the
          // view.
          throw new IllegalArgumentException("The tag for activity_main_tourism is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA0: {
          if ("layout/fragment_a0_0".equals(tag)) {
            return new FragmentA0BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a0 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASKETBALL: {
          if ("layout/fragment_basketball_0".equals(tag)) {
            return new FragmentBasketballBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_basketball is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOXING: {
          if ("layout/fragment_boxing_0".equals(tag)) {
            return new FragmentBoxingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_boxing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTF1: {
          if ("layout/fragment_f1_0".equals(tag)) {
            return new FragmentF1BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_f1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOOTBALL: {
          if ("layout/fragment_football_0".equals(tag)) {
            return new FragmentFootballBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_football is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOBANG: {
          if ("layout/fragment_gobang_0".equals(tag)) {
            return new FragmentGobangBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gobang is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKEY: {
          if ("layout/fragment_key_0".equals(tag)) {
            return new FragmentKeyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_key is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERY: {
          if ("layout/fragment_lottery_0".equals(tag)) {
            return new FragmentLotteryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERYARTICLE: {
          if ("layout/fragment_lottery_article_0".equals(tag)) {
            return new FragmentLotteryArticleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery_article is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERYARTICLEINFO: {
          if ("layout/fragment_lottery_article_info_0".equals(tag)) {
            return new FragmentLotteryArticleInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery_article_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERYARTICLELIST: {
          if ("layout/fragment_lottery_article_list_0".equals(tag)) {
            return new FragmentLotteryArticleListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery_article_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERYDATACHART: {
          if ("layout/fragment_lottery_data_chart_0".equals(tag)) {
            return new FragmentLotteryDataChartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery_data_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOTTERYDATACHARTINFO: {
          if ("layout/fragment_lottery_data_chart_info_0".equals(tag)) {
            return new FragmentLotteryDataChartInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lottery_data_chart_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAHJONG: {
          if ("layout/fragment_mahjong_0".equals(tag)) {
            return new FragmentMahjongBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mahjong is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOKER: {
          if ("layout/fragment_poker_0".equals(tag)) {
            return new FragmentPokerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_poker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTENNIS: {
          if ("layout/fragment_tennis_0".equals(tag)) {
            return new FragmentTennisBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tennis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISM: {
          if ("layout/fragment_tourism_0".equals(tag)) {
            return new FragmentTourismBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMCATALOG: {
          if ("layout/fragment_tourism_catalog_0".equals(tag)) {
            return new FragmentTourismCatalogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_catalog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMFILTER: {
          if ("layout/fragment_tourism_filter_0".equals(tag)) {
            return new FragmentTourismFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMHOME: {
          if ("layout/fragment_tourism_home_0".equals(tag)) {
            return new FragmentTourismHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMLIST: {
          if ("layout/fragment_tourism_list_0".equals(tag)) {
            return new FragmentTourismListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMNOTE: {
          if ("layout/fragment_tourism_note_0".equals(tag)) {
            return new FragmentTourismNoteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_note is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMNOTEINFO: {
          if ("layout/fragment_tourism_note_info_0".equals(tag)) {
            return new FragmentTourismNoteInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_note_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMSEA: {
          if ("layout/fragment_tourism_sea_0".equals(tag)) {
            return new FragmentTourismSeaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_sea is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMSTRATEGYINFO: {
          if ("layout/fragment_tourism_strategy_info_0".equals(tag)) {
            return new FragmentTourismStrategyInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_strategy_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMSUBWEB: {
          if ("layout/fragment_tourism_sub_web_0".equals(tag)) {
            return new FragmentTourismSubWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_sub_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOURISMWEB: {
          if ("layout/fragment_tourism_web_0".equals(tag)) {
            return new FragmentTourismWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tourism_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOUTIAOLIST: {
          if ("layout/fragment_toutiao_list_0".equals(tag)) {
            return new FragmentToutiaoListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_toutiao_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEIQI: {
          if ("layout/fragment_weiqi_0".equals(tag)) {
            return new FragmentWeiqiBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weiqi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTXIANGQI: {
          if ("layout/fragment_xiangqi_0".equals(tag)) {
            return new FragmentXiangqiBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xiangqi is invalid. Received: " + tag);
        }
        // Last entry in the table, with local id 32. A layout appended after it needs a constant
        // above 32.
        case  LAYOUT_ITEMTOUTIAO: {
          if ("layout/item_toutiao_0".equals(tag)) {
            return new ItemToutiaoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_toutiao is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0. Every matched case either returns or throws, so
    // none of them falls out of the switch to this line.
    return null;
  }

  /**
   * Variant for a binding whose views arrive as an array. Only the first view's tag is read, and
   * the null check on it behaves the same way as in the single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null at once, before the table is consulted, so views[0] below
    // is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only element zero is inspected, so any tags on the other array elements play no part in
      // this method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases listed, any registered layout whose first view has a tag leaves the switch
      // and reaches the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its layout resource id. It returns 0 both for a null
   * tag and for any string not in the table. For example, "layout/item_toutiao_0" gives
   * R.layout.item_toutiao.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key, and that null is turned into 0 here rather than
    // unboxed, which would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for a numeric variable id. For example, 1 gives "adapter".
   * Any id other than 0, 1 or 2 gives null, because SparseArray.get returns null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding new instances of two other mappers on every call. One comes from the
   * base adapters library, the other from htaerb.library.creation. The list's initial capacity of
   * 2 matches the number added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new htaerb.library.creation.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built on first access to sKeys, which happens in
   * convertBrIdToString, rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Key 0 is stored as "_all". Keys 1 and 2 name the two variables this table knows.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "info");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Like InnerBrLookup, it is initialized lazily on first
   * access. Its keys must match the literal strings in getDataBinder's switch, or a view would be
   * mapped here yet rejected there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Each key is a tag string and each value is a layout resource id, the reverse direction of
      // INTERNAL_LAYOUT_ID_LOOKUP's entries.
      sKeys.put("layout/activity_main_tourism_0", R.layout.activity_main_tourism);
      sKeys.put("layout/fragment_a0_0", R.layout.fragment_a0);
      sKeys.put("layout/fragment_basketball_0", R.layout.fragment_basketball);
      sKeys.put("layout/fragment_boxing_0", R.layout.fragment_boxing);
      sKeys.put("layout/fragment_f1_0", R.layout.fragment_f1);
      sKeys.put("layout/fragment_football_0", R.layout.fragment_football);
      sKeys.put("layout/fragment_gobang_0", R.layout.fragment_gobang);
      sKeys.put("layout/fragment_key_0", R.layout.fragment_key);
      sKeys.put("layout/fragment_lottery_0", R.layout.fragment_lottery);
      sKeys.put("layout/fragment_lottery_article_0", R.layout.fragment_lottery_article);
      sKeys.put("layout/fragment_lottery_article_info_0", R.layout.fragment_lottery_article_info);
      sKeys.put("layout/fragment_lottery_article_list_0", R.layout.fragment_lottery_article_list);
      sKeys.put("layout/fragment_lottery_data_chart_0", R.layout.fragment_lottery_data_chart);
      sKeys.put("layout/fragment_lottery_data_chart_info_0", R.layout.fragment_lottery_data_chart_info);
      sKeys.put("layout/fragment_mahjong_0", R.layout.fragment_mahjong);
      sKeys.put("layout/fragment_poker_0", R.layout.fragment_poker);
      sKeys.put("layout/fragment_tennis_0", R.layout.fragment_tennis);
      sKeys.put("layout/fragment_tourism_0", R.layout.fragment_tourism);
      sKeys.put("layout/fragment_tourism_catalog_0", R.layout.fragment_tourism_catalog);
      sKeys.put("layout/fragment_tourism_filter_0", R.layout.fragment_tourism_filter);
      sKeys.put("layout/fragment_tourism_home_0", R.layout.fragment_tourism_home);
      sKeys.put("layout/fragment_tourism_list_0", R.layout.fragment_tourism_list);
      sKeys.put("layout/fragment_tourism_note_0", R.layout.fragment_tourism_note);
      sKeys.put("layout/fragment_tourism_note_info_0", R.layout.fragment_tourism_note_info);
      sKeys.put("layout/fragment_tourism_sea_0", R.layout.fragment_tourism_sea);
      sKeys.put("layout/fragment_tourism_strategy_info_0", R.layout.fragment_tourism_strategy_info);
      sKeys.put("layout/fragment_tourism_sub_web_0", R.layout.fragment_tourism_sub_web);
      sKeys.put("layout/fragment_tourism_web_0", R.layout.fragment_tourism_web);
      sKeys.put("layout/fragment_toutiao_list_0", R.layout.fragment_toutiao_list);
      sKeys.put("layout/fragment_weiqi_0", R.layout.fragment_weiqi);
      sKeys.put("layout/fragment_xiangqi_0", R.layout.fragment_xiangqi);
      sKeys.put("layout/item_toutiao_0", R.layout.item_toutiao);
    }
  }
}

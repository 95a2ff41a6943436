/*
 * Builds the generated binding class for each design-system layout from a layout resource id and
 * the tag on the inflated root view. getDataBinder turns the resource id into a small internal
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root's tag against the expected
 * "layout/<name>_0" string before it constructs the binding. getLayoutId runs the reverse lookup,
 * from tag to resource id. All lookup tables are static and filled in static initialisers, so
 * every instance shares them and they do not change afterwards. collectDependencies passes the
 * base adapters mapper on, so a merged mapper consults that mapper too.
 */
package com.alsatro.design;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorsalin.jobr.R;
import databinding.BlueXAutocompleteBinding;
import databinding.BlueXDropdownBinding;
import databinding.BlueXRatingBinding;
import databinding.CompanyLogoViewBinding;
import databinding.FilterItemViewBinding;
import databinding.PreferredItemViewBinding;
import databinding.ProfileVisibilityCheckableItemBinding;
import databinding.SmallCardViewBinding;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper of the design system's layouts. The app's mapper lists it among its
 * dependencies. A layout that the views name under another id (R.layout.filterItemView points at
 * R.layout.design_views_filter_item) is known under both ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal constants start at 1 because SparseIntArray.get returns 0 for a missing key. The
   * "> 0" checks below therefore read 0 as "not a design layout".
   */
  private static final int LAYOUT_DESIGNVIEWSBLUEXAUTOCOMPLETE = 1;

  private static final int LAYOUT_DESIGNVIEWSBLUEXDROPDOWN = 2;

  private static final int LAYOUT_DESIGNVIEWSBLUEXRATING = 3;

  private static final int LAYOUT_DESIGNVIEWSCOMPANYLOGO = 4;

  private static final int LAYOUT_DESIGNVIEWSFILTERITEM = 5;

  private static final int LAYOUT_DESIGNVIEWSPREFERREDITEM = 6;

  private static final int LAYOUT_DESIGNVIEWSSMALLCARD = 7;

  private static final int LAYOUT_PROFILEVISIBILITYCHECKABLEITEM = 8;

  /**
   * A capacity of 10 matches the puts below: eight layouts plus two alias ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_blue_x_autocomplete, LAYOUT_DESIGNVIEWSBLUEXAUTOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_blue_x_dropdown, LAYOUT_DESIGNVIEWSBLUEXDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_blue_x_rating, LAYOUT_DESIGNVIEWSBLUEXRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_company_logo, LAYOUT_DESIGNVIEWSCOMPANYLOGO);
    // An alias id maps to the same internal constant as the layout it points at. Inflating either
    // id therefore gives CompanyLogoViewBinding, and the tag check still expects the target
    // layout's tag "layout/design_views_company_logo_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.companyLogoView, LAYOUT_DESIGNVIEWSCOMPANYLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_filter_item, LAYOUT_DESIGNVIEWSFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filterItemView, LAYOUT_DESIGNVIEWSFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_preferred_item, LAYOUT_DESIGNVIEWSPREFERREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_views_small_card, LAYOUT_DESIGNVIEWSSMALLCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_visibility_checkable_item, LAYOUT_PROFILEVISIBILITYCHECKABLEITEM);
  }

  /**
   * A binding for a design layout whose root view carries the layout's tag; null for a layout
   * that is not a design layout. A design layout whose root has another tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the table gives 0 here, which skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // An untagged root of a known design layout is an error, not a miss, so it throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DESIGNVIEWSBLUEXAUTOCOMPLETE: {
          if ("layout/design_views_blue_x_autocomplete_0".equals(tag)) {
            return new BlueXAutocompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_blue_x_autocomplete is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNVIEWSBLUEXDROPDOWN: {
          if ("layout/design_views_blue_x_dropdown_0".equals(tag)) {
            return new BlueXDropdownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_blue_x_dropdown is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNVIEWSBLUEXRATING: {
          if ("layout/design_views_blue_x_rating_0".equals(tag)) {
            return new BlueXRatingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_blue_x_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNVIEWSCOMPANYLOGO: {
          if ("layout/design_views_company_logo_0".equals(tag)) {
            return new CompanyLogoViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_company_logo is invalid. Received: " + tag);
        }
        // Example: layoutId R.layout.filterItemView looks up to 5, so the root's tag must equal
        // "layout/design_views_filter_item_0" and the result is a FilterItemViewBinding; a root
        // tagged with any other string throws.
        case  LAYOUT_DESIGNVIEWSFILTERITEM: {
          if ("layout/design_views_filter_item_0".equals(tag)) {
            return new FilterItemViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNVIEWSPREFERREDITEM: {
          if ("layout/design_views_preferred_item_0".equals(tag)) {
            return new PreferredItemViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_preferred_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNVIEWSSMALLCARD: {
          if ("layout/design_views_small_card_0".equals(tag)) {
            return new SmallCardViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for design_views_small_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEVISIBILITYCHECKABLEITEM: {
          if ("layout/profile_visibility_checkable_item_0".equals(tag)) {
            return new ProfileVisibilityCheckableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_visibility_checkable_item is invalid. Received: " + tag);
        }
      }
    }
    // Every constant in the table has a case above, so this return is reached only for ids the
    // table does not hold.
    return null;
  }

  /**
   * No design layout has a merge root, so none binds several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a design layout the untagged-root check still runs and throws. A tagged root falls
    // through to null, because no case builds a multi-root binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers read 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    // Only the eight main layout ids can come back from here. Alias ids such as
    // R.layout.filterItemView are never returned, since no tag maps to them.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The design bindings take their data through typed setters, so the only variable index is 0,
   * "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Any index other than 0 gives null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private abstract static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private abstract static class InnerLayoutIdLookup {
    /**
     * Keys are the exact root tags that getDataBinder compares against, one for each of the eight
     * layouts; an alias id has no tag of its own.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/design_views_blue_x_autocomplete_0", R.layout.design_views_blue_x_autocomplete);
      sKeys.put("layout/design_views_blue_x_dropdown_0", R.layout.design_views_blue_x_dropdown);
      sKeys.put("layout/design_views_blue_x_rating_0", R.layout.design_views_blue_x_rating);
      sKeys.put("layout/design_views_company_logo_0", R.layout.design_views_company_logo);
      sKeys.put("layout/design_views_filter_item_0", R.layout.design_views_filter_item);
      sKeys.put("layout/design_views_preferred_item_0", R.layout.design_views_preferred_item);
      sKeys.put("layout/design_views_small_card_0", R.layout.design_views_small_card);
      sKeys.put("layout/profile_visibility_checkable_item_0", R.layout.profile_visibility_checkable_item);
    }
  }
}

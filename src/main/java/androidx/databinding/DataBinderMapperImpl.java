package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: the app's own mapper, which brings in the
 * mappers of the modules it depends on (design system, helpers, data-binding adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lorsalin.jobr.DataBinderMapperImpl());
    addMapper(new databinding.WrittenLayoutsBinderMapper());
  }
}

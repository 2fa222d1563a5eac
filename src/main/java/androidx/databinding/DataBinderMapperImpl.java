package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: the app's mapper, which brings in the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Adds the app's generated mapper; layout lookups go through every added mapper.
    addMapper(new com.tormeren.qinqinmh2.DataBinderMapperImpl());
  }
}

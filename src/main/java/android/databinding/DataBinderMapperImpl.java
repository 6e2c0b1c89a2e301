/*
 * Merges the binding lookups; its constructor registers the shadow package's mapper.
 */
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new shadow.DataBinderMapperImpl());
  }
}

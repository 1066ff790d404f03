/*
 * Registers the app module's generated mapper at construction, so lookups by layout id reach this
 * app's bindings.
 */
package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil instantiates by this name: it merges the app
 * module's mapper (which in turn pulls in the library's base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvero.rpm.DataBinderMapperImpl());
  }
}

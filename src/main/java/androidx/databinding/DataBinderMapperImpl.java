package androidx.databinding;

/**
 * What the data binding compiler generates in an Android build: the mapper that DataBindingUtil
 * loads by this name. It holds the app module's mapper (com.jalleria.club) and the module mappers
 * that one collects; each is named as a feature mapper by its package (MergedDataBinderMapper adds
 * ".DataBinderMapperImpl" to the name), so it is loaded once its class is on the class path (its
 * module's bindings in the build).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper("com.jalleria.club");
    addMapper("com.renrovo.divamobilelib");
    addMapper("com.jalleria.calendar");
    addMapper("com.jalleria.coremedia");
    addMapper("com.jalleria.coreuimatchcenter");
    addMapper("com.jalleria.gallery");
    addMapper("com.jalleria.home");
    addMapper("com.jalleria.inapppurchase");
    addMapper("com.jalleria.peltavio");
    addMapper("com.jalleria.news");
    addMapper("com.jalleria.profile");
    addMapper("com.jalleria.radio");
    addMapper("com.jalleria.search");
    addMapper("com.jalleria.standings");
    addMapper("com.jalleria.teams");
    addMapper("com.jalleria.videos");
    addMapper("com.jalleria.web");
    addMapper("com.galvimex.components.adapter");
    addMapper("com.galvimex.coreui");
  }
}

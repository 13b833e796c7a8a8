package androidx.databinding;

/**
 * What the data binding compiler generates in an Android build: the mapper that DataBindingUtil
 * loads by this name. It holds the app module's mapper (com.jalleria.club) and the module mappers
 * that one collects; each is named as a feature mapper, so MergedDataBinderMapper loads it once its
 * class is on the class path (its module's bindings in the build).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper("com.jalleria.club.DataBinderMapperImpl");
    addMapper("com.renrovo.divamobilelib.DataBinderMapperImpl");
    addMapper("com.jalleria.calendar.DataBinderMapperImpl");
    addMapper("com.jalleria.coremedia.DataBinderMapperImpl");
    addMapper("com.jalleria.coreuimatchcenter.DataBinderMapperImpl");
    addMapper("com.jalleria.gallery.DataBinderMapperImpl");
    addMapper("com.jalleria.home.DataBinderMapperImpl");
    addMapper("com.jalleria.inapppurchase.DataBinderMapperImpl");
    addMapper("com.jalleria.peltavio.DataBinderMapperImpl");
    addMapper("com.jalleria.news.DataBinderMapperImpl");
    addMapper("com.jalleria.profile.DataBinderMapperImpl");
    addMapper("com.jalleria.radio.DataBinderMapperImpl");
    addMapper("com.jalleria.search.DataBinderMapperImpl");
    addMapper("com.jalleria.standings.DataBinderMapperImpl");
    addMapper("com.jalleria.teams.DataBinderMapperImpl");
    addMapper("com.jalleria.videos.DataBinderMapperImpl");
    addMapper("com.jalleria.web.DataBinderMapperImpl");
    addMapper("com.galvimex.components.adapter.DataBinderMapperImpl");
    addMapper("com.galvimex.coreui.DataBinderMapperImpl");
  }
}

/*
 * Mirrors the fields of a platform Person in a plain mutable object and converts between the two.
 * fromPerson copies the name, URI, key and the bot and important flags, and rebuilds the icon as
 * an IconCompat by the type the helper reports. toPerson feeds every field back through
 * Person.Builder and converts a non-null icon back with the helper.
 */
package person.compat;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

 /**
  * Holds the name, icon, URI, key and flags of an {@link android.app.Person}.
  */
 public final class PersonCompat {

     public CharSequence mName;
     public IconCompat mIcon;
     public String mUri;
     public String mKey;
     public boolean mIsBot;
     public boolean mIsImportant;

     /**
      * Converts between {@link android.app.Person} and {@link PersonCompat}.
      */
     public static final class PersonConverter {

         /**
          * Converts an {@link android.app.Person} to a {@link PersonCompat}.
          */
         public static PersonCompat fromPerson(Person personCompat) {
             CharSequence name = personCompat.getName();
             IconCompat icon = null;
             // A null icon leaves mIcon null, and toPerson then passes null to the builder.
             if (personCompat.getIcon() != null) {
                 Icon source = personCompat.getIcon();
                 PorterDuff.Mode defaultTintMode = IconCompat.k;
                 // Resource and URI icons are rebuilt from their parts; any other icon is wrapped as is.
                 int type = IconCompat.a_2.c(source);
                 if (type == 2) {
                     String resPackage = IconCompat.a_2.b(source);
                     icon = IconCompat.b(IconCompat.a_2.a(source), null, resPackage);
                 } else if (type == 4) {
                     // Types 4 and 6 go through the same steps and differ only in the type passed
                     // to the IconCompat constructor.
                     Uri iconUri = IconCompat.a_2.d(source);
                     String uriString = iconUri.toString();
                     icon = new IconCompat(4);
                     icon.b = uriString;
                 } else if (type == 6) {
                     Uri iconUri = IconCompat.a_2.d(source);
                     String uriString = iconUri.toString();
                     icon = new IconCompat(6);
                     icon.b = uriString;
                 } else {
                     // Any other type keeps the platform Icon object itself in field b, tagged
                     // with type -1.
                     icon = new IconCompat(-1);
                     icon.b = source;
                 }
             }
             String uri = personCompat.getUri();
             String key = personCompat.getKey();
             boolean isBot = personCompat.isBot();
             boolean isImportant = personCompat.isImportant();
             // The fields are set directly, since PersonCompat has only its implicit constructor.
             PersonCompat person = new PersonCompat();
             person.mName = name;
             person.mIcon = icon;
             person.mUri = uri;
             person.mKey = key;
             person.mIsBot = isBot;
             person.mIsImportant = isImportant;
             return person;
         }

         /**
          * Converts a {@link PersonCompat} to an {@link android.app.Person}.
          */
         public static Person toPerson(PersonCompat person) {
             // All six fields are set from the PersonCompat; only the icon is converted, through
             // the helper with a null second argument.
             return new Person.Builder()
                     .setName(person.mName)
                     .setIcon(person.mIcon != null ? IconCompat.a_2.f(person.mIcon, null) : null)
                     .setUri(person.mUri)
                     .setKey(person.mKey)
                     .setBot(person.mIsBot)
                     .setImportant(person.mIsImportant)
                     .build();
         }
     }
 }

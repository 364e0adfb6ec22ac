/*
 * A static store for navigation and menu state. The in-memory lastVisibleIntent tracks a
 * ServiceInfo stack for each tab. createOrUpdateServiceEx and popTabFragment change it, and
 * serializeServiceEx writes it with Java serialization to a private app file. The read helpers
 * reload that file before answering, so a successful read replaces the in-memory copy, including
 * changes made with isSerializeNow false. Menu visibility uses a second file, and the
 * happiness-meter flag lives in the default SharedPreferences.
 */
package ae.gov.fenlevex.smartprosecution.hm;

import ae.gov.fenlevex.smartprosecution.menu.MenuVisibility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ServiceInfoSerializeEx {
    private static final String serviceFile = "ServiceInfoSerialize";
    private static final String serviceFileMenuVisibility = "menuvisibilitySerialize";
    private static final String hmVisibility = "hmVisibilitySerialize";
    private static LastVisibleIntent lastVisibleIntent = new LastVisibleIntent();
    private static boolean doubleBackToExitPressedOnce = false;

    /**
     * A value of -1 in serviceID, serviceCategory or visibleIntent leaves that field unchanged,
     * but the tab always becomes the last tab. For example, (2, 14, -1, -1, ctx, true) pushes 14
     * on tab 2's stack and saves.
     */
    public static void createOrUpdateServiceEx(Integer tabID,
                                               Integer serviceID,
                                               Integer serviceCategory, Integer visibleIntent, Context context, boolean isSerializeNow) {
        ServiceInfo serviceInfoTemp = lastVisibleIntent.getServiceInfoMap().get(tabID);
        if (serviceInfoTemp == null) {
            serviceInfoTemp = new ServiceInfo();
        }
        if (serviceInfoTemp != null) {
            if (serviceID != -1) {
                serviceInfoTemp.pushServiceID(serviceID);
            }
            if (serviceCategory != -1) {
                serviceInfoTemp.setServiceCategory(serviceCategory);
            }
            if (visibleIntent != -1) {
                serviceInfoTemp.setVisibleIntent(visibleIntent);
            }
        }

        lastVisibleIntent.setLastTab(tabID);
        lastVisibleIntent.getServiceInfoMap().put(tabID, serviceInfoTemp);
        if (isSerializeNow == true) {
            serializeServiceEx(context);
        }

    }

    /**
     * The tab must already have an entry, because the result of get is used directly. Removes that
     * entry's top id, saves, and always returns true.
     */
    public static boolean popTabFragment(Integer tab, Context context) {
        ServiceInfo serviceInfo = lastVisibleIntent.getServiceInfoMap().get(tab);
        serviceInfo.popServiceID();
        serializeServiceEx(context);
        return true;
    }

    public static void serializeServiceEx(Context context) {
        if (lastVisibleIntent != null) {
            // Each save overwrites the whole file with the current object graph.
            try (FileOutputStream fos = context.openFileOutput(serviceFile, Context.MODE_PRIVATE)) {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(lastVisibleIntent);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deleting the file leaves the in-memory copy intact; later reads then fail and answer from
     * memory.
     */
    public static boolean flushServiceInfoEx(Context context) {
        boolean result = false;
        try {
            File flushFile = context.getFileStreamPath(serviceFile);
            result = flushFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * On success the static copy is replaced by what was read; on any failure this returns null
     * and the in-memory copy is kept.
     */
    public static LastVisibleIntent deSerializeServiceEx(Context context) {
        try (FileInputStream fis = context.openFileInput(serviceFile)) {
            ObjectInputStream is = new ObjectInputStream(fis);
            lastVisibleIntent = (LastVisibleIntent) is.readObject();
            is.close();
            fis.close();
            return lastVisibleIntent;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the ServiceInfo of the last tab, or null when none is stored or the lookup throws.
     */
    public static ServiceInfo getLastServiceInfoEx(Context context) {
        ServiceInfo lastServiceInfo = null;
        try {
            deSerializeServiceEx(context);
            lastServiceInfo = lastVisibleIntent.getServiceInfoMap().get(lastVisibleIntent.getLastTab());
        } catch (Exception e) {
        }
        return lastServiceInfo;
    }

    public static Integer getlastTab(Context context) {
        Integer lastTab = null;
        try {
            deSerializeServiceEx(context);
            lastTab = lastVisibleIntent.getLastTab();
        } catch (Exception e) {
        }
        return lastTab;
    }

    /**
     * Falls back to 0 when anything throws, for example when the last tab has no ServiceInfo; an
     * existing but empty stack yields -1 instead.
     */
    public static Integer getServiceId(Context context) {
        Integer activeServiceId;
        try {
            deSerializeServiceEx(context);
            Integer lastTab = lastVisibleIntent.getLastTab();
            ServiceInfo serviceInfo = lastVisibleIntent.getServiceInfoMap().get(lastTab);
            activeServiceId = serviceInfo.getActiveServiceID();
        } catch (Exception e) {
            activeServiceId = 0;
        }
        return activeServiceId;
    }

    public static void menuVisibilityServiceEx(MenuVisibility menuVisibility, Context context) {
        if (menuVisibility != null) {
            try (FileOutputStream fos = context.openFileOutput(serviceFileMenuVisibility, Context.MODE_PRIVATE)) {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(menuVisibility);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static MenuVisibility deSerializeMenuVisibilityEx(Context context) {
        try (FileInputStream fis = context.openFileInput(serviceFileMenuVisibility)) {
            ObjectInputStream is = new ObjectInputStream(fis);
            MenuVisibility menuVisibility = (MenuVisibility) is.readObject();
            is.close();
            fis.close();
            return menuVisibility;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * A read-modify-write: it loads the saved MenuVisibility, or starts a new one when none can be
     * read, sets the tag flag, and writes it back.
     */
    public static void updateItagMenuStatusEx(int tagMenuVisibility,
                                            Context context) {
        MenuVisibility menuVisibility = deSerializeMenuVisibilityEx(context);
        if (menuVisibility != null) {
            menuVisibility.setmItagMenuVisibilty(tagMenuVisibility);
            menuVisibilityServiceEx(menuVisibility,
                    context);
        } else {
            MenuVisibility menuVisibilityNew = new MenuVisibility();
            menuVisibilityNew.setmItagMenuVisibilty(tagMenuVisibility);
            menuVisibilityServiceEx(menuVisibilityNew, context);
        }
    }

    /**
     * apply writes to disk asynchronously, but reads from the same SharedPreferences see the new
     * value at once; getHMVisibilty returns false when the flag is unset or context is null.
     */
    public static void setHMVisibilty(boolean status, Context context) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putBoolean(hmVisibility, status).apply();
        }

    }

    public static boolean getHMVisibilty(Context context) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            return sp.getBoolean(hmVisibility, false);

        }
        return false;
    }

}

/*
 * Appends the main menu entries for the selected language to a list the caller supplies. It reads
 * the saved MenuVisibility to decide whether the iTag entry is added. Arabic labels are used when
 * the selected language is "ar" and English labels otherwise. Both use the same icons in the same
 * order, so an index means the same entry in either language.
 */
package ae.gov.fenlevex.smartprosecution.menu;

import ae.gov.fenlevex.smartprosecution.R;
import ae.gov.fenlevex.smartprosecution.hm.ServiceInfoSerializeEx;
import ae.gov.fenlevex.smartprosecution.utils.Constants;
import ae.gov.fenlevex.smartprosecution.utils.lang.Language;

import android.content.Context;

import java.util.List;

public class MenuGenarator implements Constants {

    /**
     * Adds to allItems without clearing it, so calling twice on the same list duplicates every
     * entry.
     */
    public void getMenuForLawers(Language mLanguage, List<MenuItem> allItems, Context context){

        MenuVisibility mMenuVisibility = ServiceInfoSerializeEx.deSerializeMenuVisibilityEx(context);
        // Stays 0 when nothing was saved, which hides the iTag entry.
        int tagMenuVisibilty = 0;
        if(mMenuVisibility!=null){
            tagMenuVisibilty = mMenuVisibility.getmItagMenuVisibilty();

        }
        if(mLanguage.getmSelectedLanguage().equals("ar")){
            allItems.add(new MenuItem("القضايا",R.drawable.ic_cases_n));
            allItems.add(new MenuItem("طلباتي",R.drawable.ic_requests_n));
            allItems.add(new MenuItem("النيابة العامة بدبي",R.drawable.ic_public_prosecution_n));
            allItems.add(new MenuItem("الاطراف",R.drawable.ic_parties_n));
            allItems.add(new MenuItem("استفسار عن قضية",R.drawable.ic_caseenquiry_n));
            allItems.add(new MenuItem("استفسار برقم البلاغ",R.drawable.ic_police_report_n));
            allItems.add(new MenuItem("وضعية الطلب",R.drawable.ic_request_enquiry_n));
            allItems.add(new MenuItem("تسجيل الوكالة",R.drawable.ic_powerattorney_n));
            // Only a value of 1 adds the iTag entry, as the ninth item at index 8; any other value
            // leaves eight entries.
            if(tagMenuVisibilty == 1)
                allItems.add(new MenuItem("المتتبع الذكي",R.drawable.ic_itag_n));
        } else {
            allItems.add(new MenuItem("Cases",R.drawable.ic_cases_n));
            allItems.add(new MenuItem("Requests",R.drawable.ic_requests_n));
            allItems.add(new MenuItem("Public Prosecution",R.drawable.ic_public_prosecution_n));
            allItems.add(new MenuItem("Parties",R.drawable.ic_parties_n));
            allItems.add(new MenuItem("Case Inquiry",R.drawable.ic_caseenquiry_n));
            allItems.add(new MenuItem("Police Enquiry Report ",R.drawable.ic_police_report_n));
            allItems.add(new MenuItem("Request Inquiry",R.drawable.ic_request_enquiry_n));
            allItems.add(new MenuItem("Power of Attorney",R.drawable.ic_powerattorney_n));
            if(tagMenuVisibilty == 1)
                allItems.add(new MenuItem("iTag",R.drawable.ic_itag_n));
        }
    }
}

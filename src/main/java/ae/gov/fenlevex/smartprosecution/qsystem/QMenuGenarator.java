/*
 * Reads the bundled QService.json asset once, at construction, and keeps its qms.services array.
 * Three branch menus are built from that array. Each getMenuFor method takes a fixed index and key
 * from the array, and parseBranch then fills the caller's Branch with the branch ID and counters.
 * If the asset cannot be read or parsed, the array stays null and every getter returns the Branch
 * it was given unchanged.
 */
package ae.gov.fenlevex.smartprosecution.qsystem;

import ae.gov.fenlevex.smartprosecution.utils.Constants;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QMenuGenarator implements Constants {
    private JSONArray jsonObjServices;
    private Context context;

    public QMenuGenarator(Context context) {
        this.context = context;

        BufferedReader reader = null;

        try {
            // readLine strips line endings, so the lines are concatenated and parsed as one
            // string.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("QService.json"), "UTF-8"));

            if (reader != null) {
                StringBuilder sb = new StringBuilder();
                String aux = "";

                while ((aux = reader.readLine()) != null) {
                    sb.append(aux);
                }
                JSONObject jsonObj = new JSONObject(sb.toString());

                if (jsonObj != null) {
                    JSONObject jsonObjqms = jsonObj.getJSONObject("qms");
                    if (jsonObjqms != null) {
                        jsonObjServices = jsonObjqms.getJSONArray("services");
                    }
                }
            }
        } catch (IOException e) {

        } catch (JSONException e) {
            // A malformed file, or a missing qms or services key, ends up here and leaves
            // jsonObjServices null.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Expects a string branchid and a counter array whose entries hold an id and a name array.
     * name[0] is passed as the English name and name[1] as the Arabic name.
     */
    private Branch parseBranch(JSONObject jsonObject, Branch branch)
    {
        if (jsonObjServices != null) {
            try
            {
                String branchID = jsonObject.getString("branchid");
                branch.setBranchID(branchID);

                JSONArray counterList = jsonObject.getJSONArray("counter");

                for (int i = 0; i < counterList.length(); i++)
                {
                    JSONObject object = counterList.getJSONObject(i);
                    JSONArray jsonArray = object.getJSONArray("name");
                    branch.addCounter(object.getString("id"), jsonArray.getString(1), jsonArray.getString(0));
                }

            } catch (JSONException e) {
                // Counters added before the failure are kept. For example, if the third entry
                // lacks "id", the branch still holds the first two.
                e.printStackTrace();
            }
        }

        return branch;
    }

    /**
     * Reads key dpp from services[0] and returns the same Branch instance that was passed in, now
     * filled.
     */
    public Branch getMenuForDPP(Branch branch) {

        Branch returnBranch = branch;

        if (jsonObjServices != null) {
            try {
                JSONObject jsonObjectDpp = jsonObjServices.getJSONObject(0).getJSONObject("dpp");

                returnBranch = parseBranch(jsonObjectDpp, branch);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnBranch;
    }

    public Branch getMenuForMuroor(Branch branch) {

        Branch returnBranch = branch;

        if (jsonObjServices != null) {
            try {
                // Uses services[1] with key traffic. Both the index and the key must match the
                // file's layout, or the JSONException leaves the branch untouched.
                JSONObject jsonObjectTraffic = jsonObjServices.getJSONObject(1).getJSONObject("traffic");
                returnBranch = parseBranch(jsonObjectTraffic, branch);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnBranch;
    }

    public Branch getMenuForImmigration(Branch branch) {

        Branch returnBranch = branch;

        if (jsonObjServices != null) {
            try {
                // Uses services[2] with key immigration, with the same layout requirement as the
                // other two getters.
                JSONObject jsonObjectImmigration = jsonObjServices.getJSONObject(2).getJSONObject("immigration");
                returnBranch = parseBranch(jsonObjectImmigration, branch);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnBranch;
    }


}

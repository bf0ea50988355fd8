/*
 * Rows of the family_citizens join table linking one Citizen to one Family, with a static helper
 * that turns a family's rows into the Citizen objects they point to.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName="family_citizens")
public class FamilyCitizen extends BaseDaoEnabled<FamilyCitizen, Integer>{


    public static String COLUMN_FAMILY_ID = "family_id";

    @DatabaseField(columnName = "family_citizen_id", id = true)
    private int id;

    @DatabaseField(columnName = "citizen_id", foreign = true)
    private Citizen citizen;

    @DatabaseField(columnName = "family_id", foreign = true)
    private Family family;

    /**
     * Reads the id from the foreign Citizen; throws if citizen is null.
     */
    public String getCitizenId(){
        return citizen.id;
    }

    public String getFamilyId(){
        return family.getId();
    }

    /**
     * Fetches the family's rows, then loads each citizen by id in row order; returns null, not an
     * empty list, when there are no rows.
     */
    public static ArrayList<Citizen> getCitizens(String familyId){

        List<FamilyCitizen> citizenList= AssetHelper.getCitizensOfFamily(familyId);
        ArrayList<Citizen> citizens=null;
        if((citizenList!=null)&&(!citizenList.isEmpty())){
            citizens=new ArrayList<Citizen>();
            for(FamilyCitizen fc : citizenList){
                citizens.add(AssetHelper.getCitizen(fc.getCitizenId()));
            }
        }
        return citizens;

    }
}

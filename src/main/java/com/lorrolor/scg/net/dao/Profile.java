/*
 * Holds one signed-in user's profile and turns its list of contract numbers into display strings
 * for choosing a contract. The caller runs setListContractName first, which fills three parallel
 * lists (number with label, number alone, label alone) at the same indexes and sets the current
 * number from mainUseNum. After that, setViewContractNumber, setViewContractNumberName and
 * getChoiceContractNumber pick entries by index from those lists. isContracts sorts the contract
 * count into none, one or many for the caller to branch on.
 */
package com.lorrolor.scg.net.dao;

import android.content.Context;

import com.lorrolor.scg.R;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    public static final int CONTRACT_COUNT_0 = 0;
    public static final int CONTRACT_COUNT_1 = 1;
    /**
     * Returned by isContracts: 0 for none, 1 for one, 2 for two or more contracts.
     */
    public static final int CONTRACT_COUNT_N = 2;
    private int id;
    private String name;
    private boolean showCashEventMenu;
    private Push push;
    private List<UseContractNums> useContractNums;
    /**
     * Last value worked out by isContracts; it stays 0 until that method runs, and toString prints
     * whatever it holds.
     */
    private int isContracts = 0;
    private ArrayList<String> listContractNumberNames = new ArrayList<String>();
    private ArrayList<String> listContractNumbers =new ArrayList<String>();
    private ArrayList<String> listContractNames = new ArrayList<String>();
    private String contractNumber;
    private String contractNumberName;

    public Profile(int id, String name, boolean showCashEventMenu, List<UseContractNums> useContractNums, Push push) {
        this.id = id;
        this.name = name;
        this.showCashEventMenu = showCashEventMenu;
        this.useContractNums = useContractNums;
        this.push = push;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShowCashEventMenu() {
        return showCashEventMenu;
    }

    public List<UseContractNums> getUseContractNums() {
        return useContractNums;
    }
    /**
     * Recounts every time it is called: a null or empty list gives CONTRACT_COUNT_0, exactly one
     * entry gives CONTRACT_COUNT_1, and more give CONTRACT_COUNT_N.
     */
    public int isContracts() {
        if (useContractNums!=null&&useContractNums.size()>0) {
            if (useContractNums.size()==1){
                isContracts = CONTRACT_COUNT_1;
            }else {
                isContracts = CONTRACT_COUNT_N;
            }
        }else {
            isContracts = CONTRACT_COUNT_0;
        }
        return isContracts;
    }

    /**
     * Appends to the lists and never clears them, so each call adds to what earlier calls added. A
     * number such as "1234567890" is shown as "12345 - 67890", labelled with the entry's name when
     * the name is longer than one character and with the my-home label otherwise. The first number
     * shorter than 10 characters stops the whole loop, so only the numbers before it get list
     * entries. useContractNums must not be null here.
     */
    public void setListContractName(Context context, String mainUseNum) {
        for (int i= 0 ;i<useContractNums.size();i++) {
            if (useContractNums.get(i).getUseContractNum().length() < 10) {
                return ;
            }
            String numberHead = useContractNums.get(i).getUseContractNum().substring(0, 5);
            String numberTail = useContractNums.get(i).getUseContractNum().substring(5);

            // The current number is set only from an entry that equals mainUseNum and has a
            // non-null name; with no such entry the two view fields keep their earlier values,
            // which are null at first.
            if (mainUseNum.equals(useContractNums.get(i).getUseContractNum())&&useContractNums.get(i).getName()!=null) {
                String shownNumber = mainUseNum.substring(0, 5) + " - " + mainUseNum.substring(5);
                String nameSuffix = useContractNums.get(i).getName().length()>1? " (" + useContractNums.get(i).getName() + ")" : " (" + context.getString(R.string.label_my_home) + ")";
                this.contractNumber = shownNumber;
                this.contractNumberName = shownNumber + nameSuffix;
            }
            if (useContractNums.get(i).getName()!=null && useContractNums.get(i).getName().length()>1) {
                listContractNumberNames.add(numberHead + " - " + numberTail + " (" +  useContractNums.get(i).getName() + ")");
                listContractNames.add(" (" +  useContractNums.get(i).getName() + ")");
            }else {
                listContractNumberNames.add(numberHead + " - " + numberTail + " (" + context.getString(R.string.label_my_home) + ")");
                listContractNames.add(" (" + context.getString(R.string.label_my_home) + ")");
            }
            listContractNumbers.add(numberHead + " - " + numberTail);
        }
    }
    /**
     * Throws if the list is empty, since it reads index 0 directly.
     */
    public String getMainContract(){
        return  useContractNums.get(0).getUseContractNum();
    }

    public String getViewContractNumber() {
        return contractNumber;
    }

    /**
     * Index points into the lists built by setListContractName, so this must run after that call.
     */
    public void setViewContractNumber(int index) {
        this.contractNumber = listContractNumbers.get(index);
    }

    public String getViewContractNumberName() {
        return contractNumberName;
    }

    public void setViewContractNumberName(int index) {
        this.contractNumberName = listContractNumberNames.get(index);
    }

    public ArrayList<String> getListContractNumberNames() {
        return listContractNumberNames;
    }

    public ArrayList<String> getListContractNumbers() {
        return listContractNumbers;
    }

    public ArrayList<String> getListContractNames() {
        return listContractNames;
    }

    /**
     * Turns a display string back into the raw number: "12345 - 67890" splits on "-" into "12345 "
     * and " 67890", which are trimmed and joined into "1234567890". A string with no dash comes
     * back trimmed.
     */
    public String getChoiceContractNumber(int position) {
        String shownNumber = listContractNumbers.get(position);
        String[] splits = shownNumber.split("-");
        return splits.length>1? splits[0].trim()+splits[1].trim(): splits[0].trim();
    }
    public void addListContractNumberNames(String str){
        this.listContractNumberNames.add(str);
    }
    public void addListContractNumbers(String str){
        this.listContractNumbers.add(str);
    }
    public void addListContractNames(String str){
        this.listContractNames.add(str);
    }

    public Push getPush() {
        return push;
    }

    /**
     * Two push settings, each possibly null, passed in through the constructor and only read back.
     */
    public static class Push {
        private Integer common;
        private Integer marketing;

        public Push(Integer common, Integer marketing) {
            this.common = common;
            this.marketing = marketing;
        }

        public Integer getCommon() {
            return common;
        }

        public Integer getMarketing() {
            return marketing;
        }
    }

    /**
     * One contract as a display name, which may be null, and its number string.
     */
    public static class UseContractNums {
        private String name;
        private String useContractNum;

        public UseContractNums(String name, String useContractNum) {
            this.name = name;
            this.useContractNum = useContractNum;
        }

        public String getName() {
            return name;
        }

        public String getUseContractNum() {
            return useContractNum;
        }
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", showCashEventMenu=" + showCashEventMenu +
                ", push=" + push +
                ", isContracts=" + isContracts +
                ", listContractNumberNames=" + listContractNumberNames +
                ", listContractNumbers=" + listContractNumbers +
                ", listContractNames=" + listContractNames +
                ", contractNumber='" + contractNumber + '\'' +
                ", contractNumberName='" + contractNumberName + '\'' +
                '}';
    }
}

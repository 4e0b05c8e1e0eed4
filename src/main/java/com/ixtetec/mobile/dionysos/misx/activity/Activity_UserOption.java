/*
 * Shows the signed-in user's option settings as on/off switches plus an exit-time radio group, and
 * writes each change straight back to the local database. onCreate binds the views and their
 * listeners in initLayout, then iniVariables loads every stored option row for the current user ID
 * once and sets each control from it. Later user actions reach onCheckedChanged or onClick, which
 * map the control to its option code and call saveOption. The loaded row list is only read at load
 * time, and saving does not refresh it.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_UserOption;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_UserOption;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Activity_UserOption extends Activity_Base implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener
{

    /**
     * Each switch stands for the option code that follows its prefix. Loading and saving must use
     * the same code string and the same pair of on/off values.
     */
    Switch   _swcDA150T0P01_01;
    Switch   _swcDA150T0P01_02;
    Switch   _swcDA150T0P01_03;
    Switch   _swcDA150T0P01_04;
    Switch   _swcCOMM_PUSH_YN;
    Switch   _swcSAL_CHRG_CD_01;
    Switch   _swcDA121T0P01_01;

    /**
     * The four buttons map to the EXIT_TIME values 30, 60, 120 and 180.
     */
    RadioGroup _rdgExitTime;
    RadioButton _rdoExit30;
    RadioButton _rdoExit60;
    RadioButton _rdoExit120;
    RadioButton _rdoExit180;

    StringBuilder          _query                = new StringBuilder();

    Dal_UserOption         _dalUserOption;
    /**
     * A snapshot of the user's option rows, filled in iniVariables and read only by loadOption;
     * saveOption leaves it unchanged.
     */
    ArrayList<Entity_UserOption> _arrEntityUserOption;
    Entity_UserOption            _entityUserOption;

    final int              HANDLER_SEARCH_MASTER           = 1;
    final int              HANDLER_SEARCH_CALL_FROM_SALE   = 2;
    final int              HANDLER_SEARCH_CALL_FROM_RETRV  = 3;
    final int              HANDLER_SEARCH_CALL_FROM_SLIP   = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initLayout must come first, because iniVariables calls setChecked on the view fields it
        // assigns.
        initLayout();
        iniVariables();
    }

    public void initLayout()
    {
        setContentView(R.layout.activity_useroption);

        _swcDA150T0P01_01 = (Switch) findViewById(R.id.swc_useroption_DA150T0P01_01);
        _swcDA150T0P01_02 = (Switch) findViewById(R.id.swc_useroption_DA150T0P01_02);
        _swcDA150T0P01_03 = (Switch) findViewById(R.id.swc_useroption_DA150T0P01_03);
        _swcDA150T0P01_04 = (Switch) findViewById(R.id.swc_useroption_DA150T0P01_04);
        _swcCOMM_PUSH_YN = (Switch) findViewById(R.id.swc_useroption_COMM_PUSH_YN);
        _swcSAL_CHRG_CD_01 = (Switch) findViewById(R.id.swc_useroption_SAL_CHRG_CD_01);
        _swcDA121T0P01_01 = (Switch) findViewById(R.id.swc_useroption_DA121T0P01_01);

        // These listeners are registered before iniVariables sets the switch states. So any
        // setChecked that changes a switch's state already fires onCheckedChanged, which writes
        // the shown value back through saveOption.
        _swcDA150T0P01_01.setOnCheckedChangeListener(this);
        _swcDA150T0P01_02.setOnCheckedChangeListener(this);
        _swcDA150T0P01_03.setOnCheckedChangeListener(this);
        _swcDA150T0P01_04.setOnCheckedChangeListener(this);
        _swcCOMM_PUSH_YN.setOnCheckedChangeListener(this);
        _swcSAL_CHRG_CD_01.setOnCheckedChangeListener(this);
        _swcDA121T0P01_01.setOnCheckedChangeListener(this);

        _rdgExitTime = (RadioGroup) findViewById(R.id.rdg_exit_time);
        _rdoExit30 = (RadioButton) findViewById(R.id.rdo_exit_30);
        _rdoExit60 = (RadioButton) findViewById(R.id.rdo_exit_60);
        _rdoExit120 = (RadioButton) findViewById(R.id.rdo_exit_120);
        _rdoExit180 = (RadioButton) findViewById(R.id.rdo_exit_180);

        // The radio buttons use click listeners rather than a checked-change listener. A
        // programmatic setChecked in iniVariables therefore saves nothing; only a user tap does.
        _rdoExit30.setOnClickListener(this);
        _rdoExit60.setOnClickListener(this);
        _rdoExit120.setOnClickListener(this);
        _rdoExit180.setOnClickListener(this);

    }

    private void iniVariables()
    {
        _dalUserOption = new Dal_UserOption();
        // Loads all option rows stored for the user ID kept under Config.KEY_USER_ID in the local
        // key store.
        _arrEntityUserOption = _dalUserOption.selectAll(this ,
                 BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));

        // A switch is on only when its stored DATA is exactly "1". A missing row yields "" from
        // loadOption, so the switch is off.
        _swcDA150T0P01_01.setChecked(loadOption("DA150T0P01_01").equals("1") ? true : false);
        _swcDA150T0P01_02.setChecked(loadOption("DA150T0P01_02").equals("1") ? true : false);
        _swcDA150T0P01_03.setChecked(loadOption("DA150T0P01_03").equals("1") ? true : false);
        _swcDA150T0P01_04.setChecked(loadOption("DA150T0P01_04").equals("1") ? true : false);
        // This option alone stores "Y"/"N" instead of "1"/"0", matching what onCheckedChanged
        // writes for it.
        _swcCOMM_PUSH_YN.setChecked(loadOption("COMM_PUSH_YN").equals("Y") ? true : false);
        _swcSAL_CHRG_CD_01.setChecked(loadOption("SAL_CHRG_CD_01").equals("1") ? true : false);
        _swcDA121T0P01_01.setChecked(loadOption("DA121T0P01_01").equals("1") ? true : false);

        // Unknown or missing values fall back to 120
        String ExitTime = loadOption("EXIT_TIME");
        if(ExitTime.equals("30")) {
            // Checking one button inside the RadioGroup unchecks the others in that group.
            _rdoExit30.setChecked(true);
        } else if(ExitTime.equals("60")) {
            _rdoExit60.setChecked(true);
        } else if(ExitTime.equals("180")) {
            _rdoExit180.setChecked(true);
        } else {
            _rdoExit120.setChecked(true);
        }
    }

    /**
     * Scans the snapshot in order and returns the DATA of the first row whose CODE equals key. If
     * no row matches, or the list is empty, it returns "", which none of the callers' comparisons
     * accept.
     */
    private String loadOption(String key) {
        for(int i = 0; i < _arrEntityUserOption.size(); i++) {
            if(_arrEntityUserOption.get(i).getCODE().equals(key)) {
                return _arrEntityUserOption.get(i).getDATA();
            }
        }
        return "";
    }

    /**
     * Passes value, code and the current user ID to Dal_UserOption.update in that order. The ID is
     * looked up again on each call rather than cached.
     */
    private void saveOption(String key, String value) {
        _dalUserOption.update(this,
                value,
                key,
                 BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
    }

    @Override
    public void onClick(View v)
    {
        // Maps the tapped button's view ID to its EXIT_TIME value; for example, tapping
        // rdo_exit_60 stores "60". Other view IDs are ignored.
        switch (v.getId())
        {
            case R.id.rdo_exit_120 :
                saveOption("EXIT_TIME", "120");
                break;
            case R.id.rdo_exit_180 :
                saveOption("EXIT_TIME", "180");
                break;
            case R.id.rdo_exit_30 :
                saveOption("EXIT_TIME", "30");
                break;
            case R.id.rdo_exit_60 :
                saveOption("EXIT_TIME", "60");
                break;
            default :
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isCheck)
    {
        // Stores "1"/"0" for most switches and "Y"/"N" for COMM_PUSH_YN. For example, turning the
        // push switch on writes "Y" under COMM_PUSH_YN.
        switch (v.getId())
        {
            case R.id.swc_useroption_DA150T0P01_01 :
                saveOption("DA150T0P01_01", isCheck ? "1":"0");
                break;
            case R.id.swc_useroption_DA150T0P01_02 :
                saveOption("DA150T0P01_02", isCheck ? "1":"0");
                break;
            case R.id.swc_useroption_DA150T0P01_03 :
                saveOption("DA150T0P01_03", isCheck ? "1":"0");
                break;
            case R.id.swc_useroption_DA150T0P01_04 :
                saveOption("DA150T0P01_04", isCheck ? "1":"0");
                break;
            case R.id.swc_useroption_COMM_PUSH_YN :
                saveOption("COMM_PUSH_YN", isCheck ? "Y":"N");
                break;
            case R.id.swc_useroption_SAL_CHRG_CD_01 :
                saveOption("SAL_CHRG_CD_01", isCheck ? "1":"0");
                break;
            case R.id.swc_useroption_DA121T0P01_01 :
                saveOption("DA121T0P01_01", isCheck ? "1":"0");
                break;
            default :
                break;
        }
    }



    /**
     * This and the callbacks below only forward to Activity_Base; this screen adds no handling of
     * its own.
     */
    @Override
    public void onAlertDialog(DialogInterface dialog, int _result, String _tag)
    {
        super.onAlertDialog(dialog, _result, _tag);
    }

    @Override
    public void onComboDialogReturn(String _time, String id, String pw, String _tag)
    {
        super.onComboDialogReturn(_time, id, pw, _tag);
    }

    @Override
    public void onCommCdDialogReturn(String id, String name, String disporder, String value)
    {
        super.onCommCdDialogReturn(id, name, disporder, value);
    }

    @Override
    public void onDateDialogReturn(String syyyymmdd, String eyyyymmdd, String tag)
    {
        super.onDateDialogReturn(syyyymmdd, eyyyymmdd, tag);
    }

    @Override
    public void onNumberCdDialogReturn(String id, long disporder, String value)
    {
        super.onNumberCdDialogReturn(id, disporder, value);
    }

    @Override
    public void onQuantityCdDialogReturn(String id, String name, int quantity, int disporder, String value)
    {
        super.onQuantityCdDialogReturn(id, name, quantity, disporder, value);
    }

    @Override
    public void onMonthDialogReturn(String syyyymmdd, String eyyyymmdd)
    {
        super.onMonthDialogReturn(syyyymmdd, eyyyymmdd);
    }

    @Override
    public void onSaleCustDialogReturn(String id, String value)
    {
        super.onSaleCustDialogReturn(id, value);
    }

    @Override
    public void onListViewItemClick(String id, Object obj, String value)
    {
        super.onListViewItemClick(id, obj, value);
    }

    @Override
    public void onItemDialogReturn(String _ItemCode, String _ItemName, String _ItemUnit, String _StilCntrCd, String _RovStilCntrCd, String _Size,
            String _Flavor, String _Status)
    {
        super.onItemDialogReturn(_ItemCode, _ItemName, _ItemUnit, _StilCntrCd, _RovStilCntrCd, _Size, _Flavor, _Status);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // On a landscape or portrait change, the layout is inflated again. The view fields,
        // listeners and checked states must then be rebound and reloaded, or they would still
        // point at the discarded views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            initLayout();
            iniVariables();
        }
    }
}

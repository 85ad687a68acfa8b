/*
 * Runs a calculator screen with three swipeable keypads: a conversion keypad for decimal, binary,
 * octal and hexadecimal entry, a basic keypad whose operator keys switch to bitwise words outside
 * decimal mode, and a scientific keypad with trig and function keys. Every tap reaches onClick,
 * which appends a pair of strings: one to calcBuilder, the text that gets evaluated, and one to
 * displayBuilder, the text shown, so the two must always change together. Evaluation goes through
 * ExpressionEditor and Calculator, or through exp4j when the text holds a lowercase letter or "^",
 * with degree-based trig functions added by createExpression. Pressing "=" stores the calculation
 * with LitePal and reloads the history lists, which onResume also reads to restore the last entry
 * after onCreate. Settings live in default SharedPreferences and in static CalcFlags fields, read
 * in onCreate and written back by saveSettings.
 */
package com.example.simplecalculate;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.calc.CalcFlags;
import app.calc.CalcPagerAdapter;
import app.calc.Calculator;
import app.calc.ExpressionEditor;
import app.calc.HistoryRecords;

import com.example.calculate.R;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.litepal.LitePal;



public class MainActivity extends AppCompatActivity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * May be null when the system gives no vibrator service, so every vibrate call first checks it
     * and also requires ringerMode to be RINGER_MODE_NORMAL.
     */
    public Vibrator vibrator;
    public static final Character plusSymbol = '+';
    public static final Character minusSymbol = '-';
    public static final Character timesSymbol = '*';
    public static final Character divideSymbol = '/';
    public static final Character multiplySign = '×';
    public static final Character dotSymbol = '.';
    public static final Character divideSign = '÷';
    public static final Character openParen = '(';
    public static final Character closeParen = ')';

    public AudioManager audioManager;

    /**
     * Holds only the night-mode bits of the configuration, masked with UI_MODE_NIGHT_MASK; it is
     * -1 until onCreate reads it, and onConfigurationChanged updates it.
     */
    public int uiMode = -1;
    /**
     * Read in onCreate and again on every onResume. If no AudioManager exists it stays -1, which
     * never equals RINGER_MODE_NORMAL, so no key vibrates.
     */
    public int ringerMode = -1;



    /**
     * calcBuilder holds the evaluable form of the input and displayBuilder the text shown for the
     * same keys. For example, the percent key adds "/100*" to the first and "%" to the second, and
     * the root key shows "√(" while "sqrt(" is evaluated. The "=", clear and base-switch paths
     * empty both builders together.
     */
    public StringBuilder calcBuilder = new StringBuilder();
    public StringBuilder displayBuilder = new StringBuilder();

    /**
     * These lists are refreshed from the stored records after each "=" and in onResume. Their
     * indexes must line up, because onResume reads entry historyId - 1 from three of them.
     */
    public ArrayList<String> historyExpressions = new ArrayList<>();
    public List<String> historyResults = new ArrayList<>();
    public List<String> historyInputs = new ArrayList<>();
    public List<String> historyDisplays = new ArrayList<>();
    /**
     * Source for fillLists. It is replaced by LitePal.findAll after each "=" and on every resume.
     */
    public List<DataBaseCalculate> historyRecords = new ArrayList<>();



    /**
     * currentValue holds the last value produced by evaluation or by digit entry on the conversion
     * page. Base switches and the currency key read it, and the clear and error paths reset it to
     * "0".
     */
    public ExpressionEditor stringHelper = new ExpressionEditor();
    /**
     * Serves evaluation through evaluateToField, toPostfix and evalRpn, and display through
     * convertBase on base switches, groupDigits with a "," or " " separator, and formatCurrency on
     * the currency key.
     */
    public Calculator numberFormatter = new Calculator();
    /**
     * Gray for keys the current base disables. onCreate reads it before the first
     * setHexLettersEnabled call uses it.
     */
    public  int invalidFontColor;

    /**
     * expressionView and resultView are both clickable: a tap opens history, and a long press
     * toggles auto preview or copies the result. unitHintView shows the angle unit or a base name,
     * and baseHintView shows a base name or the currency hint.
     */
    public TextView expressionView, resultView, unitHintView, baseHintView;
    /**
     * Page-1 operator keys whose labels setOperatorLabels swaps between arithmetic and bitwise
     * forms, so they are kept as fields.
     */
    public Button notButton, shiftRightButton, shiftLeftButton, xorButton;
    public  Button orButton, andButton, dotButton;
    /**
     * Base selectors on page 0. Each base key deselects all four and then selects itself, so the
     * selected button is the current-base state that appendByMode, appendDigit, convertToValue and
     * the page-1 dot key read.
     */
    public Button decButton, binButton, octButton;
    /**
     * Page-0 digit and letter keys. setHexLettersEnabled, setOctalInvalidEnabled and
     * setBinaryInvalidEnabled enable them or gray them out for each base.
     */
    public Button hexButton, hexDButton, hexEButton, hexFButton, hexAButton, hexBButton, hexCButton;
    public Button hexSevenButton, hexEightButton, hexNineButton, hexFourButton,hexFiveButton, hexSixButton, hexTwoButton, hexThreeButton, decimalDotButton;
    /**
     * Trig keys. A long press on any of them toggles one shared selected state that switches all
     * four to the inverse functions.
     */
    public Button cotButton, tanButton, cosButton, sinButton;
    public ViewPager viewPager;
    /**
     * Index order matters. Index 0 holds the base keys, 1 the keypad with base-dependent
     * operators, and 2 the second keypad plus the trig and function keys. The findViewById calls
     * in onCreate and the stored "pager" page both rely on this order.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;



    /**
     * Returns the state reported by WifiManager, or 0 when the application context gives none. 0
     * differs from WIFI_STATE_ENABLED, so the "=" handler then skips the update service.
     */
    public int  currentWifiState(){
        WifiManager wifiManager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.getWifiState();
        }
        return 0;

    }









    public void startUpdateService()
    {
        // Starts UpdateService with an explicit Intent. Only the "=" handler calls it, and only
        // under the updateCheck and Wi-Fi condition.
        Intent intent1=new Intent(this, UpdateService.class);
        startService(intent1);
    }

    /**
     * Enables or grays out page-0 digits 2 through 7. Binary mode calls it together with the
     * hex-letter and octal helpers, so only 0 and 1 stay usable. resetModeButtons re-enables them
     * in the normal font color.
     */
    public void setBinaryInvalidEnabled(Boolean enabled, int fontColor)
    {
        hexSevenButton.setEnabled(enabled);hexSevenButton.setTextColor(fontColor);
        hexFourButton.setEnabled(enabled);hexFourButton.setTextColor(fontColor);
        hexFiveButton.setEnabled(enabled);hexFiveButton.setTextColor(fontColor);
        hexSixButton.setEnabled(enabled);hexSixButton.setTextColor(fontColor);
        hexTwoButton.setEnabled(enabled);hexTwoButton.setTextColor(fontColor);
        hexThreeButton.setEnabled(enabled);hexThreeButton.setTextColor(fontColor);
    }

    /**
     * Builds the screen in this order: system services, status-bar style, database, stored
     * settings, pager pages, view lookups, listeners, and finally the initial decimal mode. The
     * lookups must come after the pages are inflated, because every button is found inside
     * pageViews by index. invalidFontColor must be read before setHexLettersEnabled uses it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Locks the activity to portrait, which is what the SuppressLint annotation on this method
        // covers.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            // Read once here and refreshed in onResume. Every vibration check compares it with
            // RINGER_MODE_NORMAL.
            ringerMode = audioManager.getRingerMode();
        }


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so dark status-bar icons are
        // requested only there, and only when the night bits say day mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (uiMode == Configuration.UI_MODE_NIGHT_NO)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }







        // Opens the LitePal database before any DataBaseCalculate query, such as the findAll in
        // onResume.
        LitePal.getDatabase();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        // The preference keys map to these fields: "x64" to x64, "auto" to autoPreview, "deg" to
        // degrees, "historyID" to historyId and "pager" to page, the start page. saveSettings
        // writes the same keys, so renaming one side loses the stored value. The default page 1 is
        // the basic keypad.
        CalcFlags.x64 = preferences.getBoolean("x64", false);
        CalcFlags.autoPreview = preferences.getBoolean("auto", true);
        CalcFlags.degrees = preferences.getBoolean("deg", false);
        CalcFlags.historyId = preferences.getInt("historyID", 0);
        CalcFlags.page = preferences.getInt("pager", 1);
        // Both flags are raised on every onCreate. The next onResume therefore restores the
        // history entry at historyId and, since it is the first restore, shows it as a finished
        // calculation.
        CalcFlags.restoreHistory = true;
        CalcFlags.firstRestore = true;

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        LayoutInflater layoutInflater = getLayoutInflater();
        pageViews.add(layoutInflater.inflate(R.layout.view_calculate3, null, false));
        pageViews.add(layoutInflater.inflate(R.layout.view_calculate1, null, false));
        pageViews.add(layoutInflater.inflate(R.layout.view_calculate2, null, false));

        // The adapter receives the page list after it is filled, so the pages exist when
        // setCurrentItem selects the stored page.
        CalcPagerAdapter pagerAdapter = new CalcPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(CalcFlags.page);

        expressionView = (TextView) findViewById(R.id.textView1);
        resultView = (TextView) findViewById(R.id.textView2);
        baseHintView = (TextView) findViewById(R.id.textViewHint2);
        unitHintView = (TextView) findViewById(R.id.textViewHint1);
        // Lets a long expression scroll inside expressionView. setClickable on both text views
        // lets them receive the tap and long-press listeners set below.
        expressionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        expressionView.setClickable(true);
        resultView.setClickable(true);

        // notButton, the shift keys, xorButton, orButton, andButton and dotButton are kept as
        // fields because setOperatorLabels relabels them per base. The other page-1 keys stay
        // local, since they only need a listener.
        Button acButton = (Button) pageViews.get(1).findViewById(R.id.button011_ac);
        notButton = (Button) pageViews.get(1).findViewById(R.id.button012_b);
        shiftRightButton = (Button) pageViews.get(1).findViewById(R.id.button013_p);
        shiftLeftButton = (Button) pageViews.get(1).findViewById(R.id.button014_d);
        Button sevenButton = (Button) pageViews.get(1).findViewById(R.id.button021_7);
        Button eightButton = (Button) pageViews.get(1).findViewById(R.id.button022_8);
        Button nineButton = (Button) pageViews.get(1).findViewById(R.id.button023_9);
        xorButton = (Button) pageViews.get(1).findViewById(R.id.button024_m);
        Button fourButton = (Button) pageViews.get(1).findViewById(R.id.button031_4);
        Button fiveButton = (Button) pageViews.get(1).findViewById(R.id.button032_5);
        Button sixButton = (Button) pageViews.get(1).findViewById(R.id.button033_6);
        orButton = (Button) pageViews.get(1).findViewById(R.id.button034_s);
        Button oneButton = (Button) pageViews.get(1).findViewById(R.id.button041_1);
        Button twoButton = (Button) pageViews.get(1).findViewById(R.id.button042_2);
        Button threeButton = (Button) pageViews.get(1).findViewById(R.id.button043_3);
        andButton = (Button) pageViews.get(1).findViewById(R.id.button044_a);
        Button zeroButton = (Button) pageViews.get(1).findViewById(R.id.button051_0);
        dotButton = (Button) pageViews.get(1).findViewById(R.id.button052_d);
        ImageButton c1Button = (ImageButton) pageViews.get(1).findViewById(R.id.button053_c);
        Button qButton = (Button) pageViews.get(1).findViewById(R.id.button054_q);



        // Page-2 keys repeat the basic keypad with ids in the 1xx range, alongside the trig and
        // function keys below.
        Button acButton2 = (Button) pageViews.get(2).findViewById(R.id.button111_ac);
        Button bButton2 = (Button) pageViews.get(2).findViewById(R.id.button112_b);
        Button pButton2 = (Button) pageViews.get(2).findViewById(R.id.button113_p);
        Button dButton2 = (Button) pageViews.get(2).findViewById(R.id.button114_d);
        Button sevenButton2 = (Button) pageViews.get(2).findViewById(R.id.button121_7);
        Button eightButton2 = (Button) pageViews.get(2).findViewById(R.id.button122_8);
        Button nineButton2 = (Button) pageViews.get(2).findViewById(R.id.button123_9);
        Button mButton2 = (Button) pageViews.get(2).findViewById(R.id.button124_m);
        Button fourButton2 = (Button) pageViews.get(2).findViewById(R.id.button131_4);
        Button fiveButton2 = (Button) pageViews.get(2).findViewById(R.id.button132_5);
        Button sixButton2 = (Button) pageViews.get(2).findViewById(R.id.button133_6);
        Button sButton2 = (Button) pageViews.get(2).findViewById(R.id.button134_s);
        Button oneButton2 = (Button) pageViews.get(2).findViewById(R.id.button141_1);
        Button twoButton2 = (Button) pageViews.get(2).findViewById(R.id.button142_2);
        Button threeButton2 = (Button) pageViews.get(2).findViewById(R.id.button143_3);
        Button aButton2 = (Button) pageViews.get(2).findViewById(R.id.button144_a);
        Button zeroButton2 = (Button) pageViews.get(2).findViewById(R.id.button151_0);
        Button dotButton2 = (Button) pageViews.get(2).findViewById(R.id.button152_d);
        ImageButton c2Button = (ImageButton) pageViews.get(2).findViewById(R.id.button153_c);
        Button qButton2 = (Button) pageViews.get(2).findViewById(R.id.button154_q);



        cotButton = (Button) pageViews.get(2).findViewById(R.id.button211_cot);
        tanButton = (Button) pageViews.get(2).findViewById(R.id.button212_tan);
        cosButton = (Button) pageViews.get(2).findViewById(R.id.button213_cos);
        sinButton = (Button) pageViews.get(2).findViewById(R.id.button214_sin);
        Button reciprocalButton = (Button) pageViews.get(2).findViewById(R.id.button221_1x);
        Button sqrtButton = (Button) pageViews.get(2).findViewById(R.id.button222_qx);
        Button squareButton = (Button) pageViews.get(2).findViewById(R.id.button223_x2);
        Button powerButton = (Button) pageViews.get(2).findViewById(R.id.button224_xy);
        Button lnButton = (Button) pageViews.get(2).findViewById(R.id.button231_ln);
        Button lgButton = (Button) pageViews.get(2).findViewById(R.id.button232_lg);
        Button eButton = (Button) pageViews.get(2).findViewById(R.id.button233_e);
        Button piButton = (Button) pageViews.get(2).findViewById(R.id.button234_pi);

        // Page-0 keys: base selectors, hex letters, digits and the currency key button314_big.
        // Digits here go through appendDigit, which writes only to displayBuilder.
        Button acButton3 = (Button) pageViews.get(0).findViewById(R.id.button304_ac);
        Button bigButton = (Button) pageViews.get(0).findViewById(R.id.button314_big);
        Button oneButton3 = (Button) pageViews.get(0).findViewById(R.id.button341_1);
        Button zeroButton3 = (Button) pageViews.get(0).findViewById(R.id.button351_0);
        ImageButton c3Button = (ImageButton) pageViews.get(0).findViewById(R.id.button353_c);

        decButton = (Button) pageViews.get(0).findViewById(R.id.button354_dec);
        binButton = (Button) pageViews.get(0).findViewById(R.id.button344_bin);
        octButton = (Button) pageViews.get(0).findViewById(R.id.button334_oct);
        hexButton = (Button) pageViews.get(0).findViewById(R.id.button324_hex);
        hexDButton = (Button) pageViews.get(0).findViewById(R.id.button301_D);
        hexEButton = (Button) pageViews.get(0).findViewById(R.id.button302_E);
        hexFButton = (Button) pageViews.get(0).findViewById(R.id.button303_F);
        hexAButton = (Button) pageViews.get(0).findViewById(R.id.button311_A);
        hexBButton = (Button) pageViews.get(0).findViewById(R.id.button312_B);
        hexCButton = (Button) pageViews.get(0).findViewById(R.id.button313_C);
        hexSevenButton = (Button) pageViews.get(0).findViewById(R.id.button321_7);
        hexEightButton = (Button) pageViews.get(0).findViewById(R.id.button322_8);
        hexNineButton = (Button) pageViews.get(0).findViewById(R.id.button323_9);
        hexFourButton = (Button) pageViews.get(0).findViewById(R.id.button331_4);
        hexFiveButton = (Button) pageViews.get(0).findViewById(R.id.button332_5);
        hexSixButton = (Button) pageViews.get(0).findViewById(R.id.button333_6);
        hexTwoButton = (Button) pageViews.get(0).findViewById(R.id.button342_2);
        hexThreeButton = (Button) pageViews.get(0).findViewById(R.id.button343_3);
        decimalDotButton = (Button) pageViews.get(0).findViewById(R.id.button352_d);

        // Every key shares this activity as its listener, so onClick dispatches by view id. A new
        // key needs both a registration here and a case in onClick.
        acButton2.setOnClickListener(this);
        bButton2.setOnClickListener(this);
        pButton2.setOnClickListener(this);
        dButton2.setOnClickListener(this);

        sevenButton2.setOnClickListener(this);
        eightButton2.setOnClickListener(this);
        nineButton2.setOnClickListener(this);
        mButton2.setOnClickListener(this);

        fourButton2.setOnClickListener(this);
        fiveButton2.setOnClickListener(this);
        sixButton2.setOnClickListener(this);
        sButton2.setOnClickListener(this);

        oneButton2.setOnClickListener(this);
        twoButton2.setOnClickListener(this);
        threeButton2.setOnClickListener(this);
        aButton2.setOnClickListener(this);

        zeroButton2.setOnClickListener(this);
        dotButton2.setOnClickListener(this);
        c2Button.setOnClickListener(this);
        qButton2.setOnClickListener(this);

        cotButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        reciprocalButton.setOnClickListener(this);
        sqrtButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        lnButton.setOnClickListener(this);
        lgButton.setOnClickListener(this);
        eButton.setOnClickListener(this);
        piButton.setOnClickListener(this);

        acButton.setOnClickListener(this);
        notButton.setOnClickListener(this);
        shiftRightButton.setOnClickListener(this);
        shiftLeftButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        xorButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        orButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        andButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        c1Button.setOnClickListener(this);
        qButton.setOnClickListener(this);

        hexDButton.setOnClickListener(this);
        hexEButton.setOnClickListener(this);
        hexFButton.setOnClickListener(this);
        acButton3.setOnClickListener(this);

        hexAButton.setOnClickListener(this);
        hexBButton.setOnClickListener(this);
        bigButton.setOnClickListener(this);
        hexSevenButton.setOnClickListener(this);

        hexEightButton.setOnClickListener(this);
        hexNineButton.setOnClickListener(this);
        hexButton.setOnClickListener(this);
        hexFourButton.setOnClickListener(this);

        hexFiveButton.setOnClickListener(this);
        hexSixButton.setOnClickListener(this);
        octButton.setOnClickListener(this);
        oneButton3.setOnClickListener(this);

        hexTwoButton.setOnClickListener(this);
        hexThreeButton.setOnClickListener(this);
        binButton.setOnClickListener(this);
        zeroButton3.setOnClickListener(this);

        decimalDotButton.setOnClickListener(this);
        c3Button.setOnClickListener(this);
        decButton.setOnClickListener(this);

        // Tapping either text view opens history. Tapping unitHintView switches between degrees
        // and radians.
        expressionView.setOnClickListener(this);
        resultView.setOnClickListener(this);
        unitHintView.setOnClickListener(this);

        // Starts in decimal mode. resetModeButtons enables every page-0 key and deselects all
        // bases; then decButton is selected and colored white and the hex letters are grayed, the
        // same state the decimal key sets in onClick.
        resetModeButtons();

        decButton.setSelected(true);decButton.setTextColor(Color.WHITE);

        // Shows the stored 64-bit flag on the decimal key's label, the same label its long press
        // sets.
        if(CalcFlags.x64)
            decButton.setText(R.string.x64dec);


        invalidFontColor = getResources().getColor(R.color.fonts_invalid_gray);
        setHexLettersEnabled(false, invalidFontColor);
        setOperatorLabels(false);

        // Long-press targets handled in onLongClick. onLongClick returns true for every view,
        // which consumes the event, so no tap fires after a long press.
        resultView.setOnLongClickListener(this);
        expressionView.setOnLongClickListener(this);
        qButton2.setOnLongClickListener(this);
        decButton.setOnLongClickListener(this);
        c1Button.setOnLongClickListener(this);
        qButton.setOnLongClickListener(this);
        c2Button.setOnLongClickListener(this);
        c3Button.setOnLongClickListener(this);
        zeroButton3.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        tanButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);


    }



    /**
     * Appends valueTemp to calcBuilder and expression to displayBuilder, then shows the display
     * text. When CalcFlags.autoPreview is on, it previews the result in gray. Keys whose evaluable
     * and shown forms differ use it, such as "/100*" for "%" or "^(1/" for "^(1÷".
     */
    public void appendExpression(String valueTemp, String expression) {
        stringHelper.appendKey(calcBuilder, valueTemp);
        stringHelper.appendKey(displayBuilder, expression);
        expressionView.setText(displayBuilder.toString());
        updatePreview(CalcFlags.autoPreview);
    }


    /**
     * Called when a base key is pressed. It finishes any pending expression and shows the current
     * value in the given radix, with separator between digit groups (a comma for decimal, a space
     * otherwise). Both builders are empty when it returns, except after the early return, which
     * leaves displayBuilder as it was.
     */
    public void evaluateWithRadix(int radix, String separator) {

        if (calcBuilder.length() > 0)
        {
            // T, R and D with > and < match the bitwise words NOT, OR, XOR and AND and the shifts
            // that appendByMode writes outside decimal mode. Lowercase letters and ^ match
            // function names and powers, and +, *, / and - match arithmetic. A plain number such
            // as "42" skips evaluation and is only converted.
            if (Pattern.matches(".*[TRD><a-z^+*/-].*", calcBuilder.toString())) {
                stringHelper.appendKey(calcBuilder, "=");
                String evalValue;
                // Function calls and powers, including the capitalized degree functions such as
                // "Sin(", contain a lowercase letter. They are evaluated by exp4j, and the double
                // result is passed on as text; anything else reaches evaluateToField unchanged.
                if (Pattern.matches(".*[a-z^].*", calcBuilder.toString()))
                    evalValue = String.valueOf(createExpression(calcBuilder.toString()).build().evaluate());
                else
                    evalValue = calcBuilder.toString();

                String evalResult = numberFormatter.evaluateToField(stringHelper, evalValue);
                // The result replaces the expression in both builders and in currentValue, so the
                // conversion below works on a single number.
                displayBuilder.delete(0, displayBuilder.length());
                calcBuilder.delete(0, calcBuilder.length());
                calcBuilder.append(evalResult);
                displayBuilder.append(evalResult);
                stringHelper.currentValue = evalResult;
            }
            // The expression line shows the decimal result, and the result line shows it passed
            // through convertBase with the radix and the 64-bit flag.
            expressionView.setText(numberFormatter.groupDigits(displayBuilder.toString(), separator));
            resultView.setText(numberFormatter.groupDigits(numberFormatter.convertBase(calcBuilder.toString(), radix, CalcFlags.x64), separator));
            stringHelper.currentValue = calcBuilder.toString();
        }
        else {
            // With nothing pending, nothing is shown in two cases: the expression line is empty,
            // or currentValue was reset to "0" by a clear or an error while the result line holds
            // other text, such as "err".
            if (expressionView.getText().toString().length() <= 0
                    || (stringHelper.currentValue.equals("0") && !resultView.getText().toString().equals("0"))) {
                return;
            }
            // When the result line reads "0", the expression line is set to currentValue, so both
            // lines show the value being converted.
            if (resultView.getText().toString().equals("0"))
            {
                expressionView.setText(stringHelper.currentValue);
            }
            resultView.setText(numberFormatter.groupDigits(numberFormatter.convertBase(stringHelper.currentValue, radix, CalcFlags.x64), separator));
        }
        // Clearing here makes the next key start a new entry in the new base instead of extending
        // the old text.
        displayBuilder.delete(0, displayBuilder.length());
        calcBuilder.delete(0, calcBuilder.length());
    }

    /**
     * Appends one of two key pairs, depending on the base. In decimal it uses the arithmetic pair
     * (keyDec shown, keyDecOperated evaluated); otherwise it uses the bitwise pair. Only page-1
     * operator keys call it, so their meaning follows the base selected on page 0.
     */
    public void appendByMode(String keyDec, String keyDecOperated, String keyByMode, String keyByModeOperated) {
        if (decButton.isSelected()) {
            // After a percent key, calcBuilder ends with the "*" of "/100*", and dropping it lets
            // the next operator follow directly. For example, "50%" is stored as "50/100*", which
            // becomes "50/100" before "+" is appended.
            if ((displayBuilder.length() > 0) && displayBuilder.toString().endsWith("%"))
            {
                calcBuilder.deleteCharAt(calcBuilder.length() - 1);
            }
            stringHelper.appendKey(displayBuilder, keyDec);
            stringHelper.appendKey(calcBuilder, keyDecOperated);
            // Of these keys, only the percent key refreshes the preview. The operator keys leave
            // the previous preview in place.
            if (keyDec.equals("%"))
                updatePreview(CalcFlags.autoPreview);
        }
        else {
            stringHelper.appendKey(displayBuilder, keyByMode);
            stringHelper.appendKey(calcBuilder, keyByModeOperated);
            // Separate numbers from operator words with spaces in the display
            StringBuilder tmp = displayBuilder;
            String tmpString = tmp.toString();
            char[] chars = tmpString.toCharArray();
            // tmp is displayBuilder itself, not a copy, so clearing and refilling it rewrites the
            // displayed text in place. chars keeps the old content for the loop.
            tmp.delete(0, tmp.length());
            // A space goes in at every boundary between a digit and a non-digit other than a space,
            // so "12AND" is shown as "12 AND" and the spaces already there are not doubled.
            for (int i = 0; i < chars.length; i++)
            {
                if (i > 0 && chars[i] != ' ' && chars[i - 1] != ' ') {
                    if ((Character.isDigit(chars[i - 1]) && (!Character.isDigit(chars[i])))
                            || (Character.isDigit(chars[i]) && (!Character.isDigit(chars[i - 1]))))
                        tmp.append(" ");
                }
                tmp.append(chars[i]);
            }
            // A word or shift operator ends in T, R, D, > or <, and "+" is also matched, so a
            // space follows it and the next digit shows as "12 AND 3". The loop above never adds a
            // space next to an existing one, so the spaces don't double.
            if (Pattern.matches(".*[TRD><+]$", tmp.toString()))
            {
                tmp.append(" ");
            }

        }
        // The spacing loop touched only displayBuilder, so calcBuilder keeps the unspaced operator
        // text appended above.
        expressionView.setText(displayBuilder.toString());
    }


    /**
     * Writes the CalcFlags values back under the keys onCreate reads, plus the current pager page
     * so the app reopens on it. apply() writes asynchronously. The "=" handler calls it so the
     * stored historyId matches the saved records.
     */
    public void saveSettings() {
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("deg", CalcFlags.degrees);
        preferencesEditor.putBoolean("x64", CalcFlags.x64);
        preferencesEditor.putBoolean("auto", CalcFlags.autoPreview);
        preferencesEditor.putInt("historyID", CalcFlags.historyId);
        preferencesEditor.putInt("pager", viewPager.getCurrentItem());
        preferencesEditor.apply();
    }

    // Builds the expression with degree-based trigonometric functions registered
    public ExpressionBuilder createExpression(String expression) {
        // exp4j's own sin, cos, tan, asin, acos and atan work in radians; the capitalized names
        // are separate functions that the trig keys write in degree mode. Sin, Cos and Tan convert
        // their argument from degrees, so Sin(30) is about 0.5. The inverse ones convert their
        // result to degrees, so Atan(1) is 45.
        ExpressionBuilder e = new ExpressionBuilder(expression);
        e.function(new Function("Sin", 1) {
            @Override
            public double apply(double... args) {
                return Math.sin(Math.toRadians(args[0]));
            }
        });
        Function cosFunction = new Function("Cos", 1) {
            @Override
            public double apply(double... args) {
                return Math.cos(Math.toRadians(args[0]));
            }
        };
        e.function(cosFunction);
        e.function(new Function("Tan", 1) {
            @Override
            public double apply(double... args) {
                return Math.tan(Math.toRadians(args[0]));
            }
        });
        e.function(new Function("Asin", 1) {
            @Override
            public double apply(double... args) {
                return Math.toDegrees(Math.asin(args[0]));
            }
        });
        e.function(new Function("Acos", 1) {
            @Override
            public double apply(double... args) {
                return Math.toDegrees(Math.acos(args[0]));
            }
        });
        e.function(new Function("Atan", 1) {
            @Override
            public double apply(double... args) {
                return Math.toDegrees(Math.atan(args[0]));
            }
        });
        return e;
    }

    /**
     * Dispatches every registered view by id. Each case edits calcBuilder and displayBuilder as a
     * pair and refreshes the views. Any exception from evaluation, parsing or conversion ends in
     * the catch below, which shows "err".
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textViewHint1:
                    // The hint toggles only when it reads exactly "Rad" or "Deg". Either way the
                    // input is then discarded, which keeps calcBuilder from mixing lowercase
                    // radian functions with the capitalized degree ones.
                    if (unitHintView.getText().equals("Rad")) {
                        Toast.makeText(MainActivity.this, R.string.degHint, Toast.LENGTH_SHORT).show();
                        unitHintView.setText(R.string.Deg);
                        CalcFlags.setDegrees(true);
                    } else if (unitHintView.getText().equals("Deg")) {
                        Toast.makeText(MainActivity.this, R.string.radHint, Toast.LENGTH_SHORT).show();
                        CalcFlags.setDegrees(false);
                        unitHintView.setText(R.string.Rad);
                    }
                    if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                        vibrator.vibrate(100);
                    }


                    expressionView.setText("");
                    resultView.setText("");
                    displayBuilder.delete(0, displayBuilder.length());
                    calcBuilder.delete(0, calcBuilder.length());
                    break;
                // The AC keys on pages 1 and 0 also clear the unit hint. The page-2 AC then
                // empties both builders and both hints and resets currentValue to "0".
                case R.id.button011_ac:
                case R.id.button304_ac:
                    unitHintView.setText("");
                    // fall through
                case R.id.button111_ac:
                    calcBuilder.delete(0, calcBuilder.length());
                    displayBuilder.delete(0, displayBuilder.length());
                    expressionView.setText(displayBuilder.toString());
                    resultView.setText("");
                    stringHelper.setCurrentValue("0");
                    baseHintView.setText("");
                    break;


                // Each page-1 operator key picks its pair by base: "()" or NOT, percent or >>, ÷
                // or <<, × or XOR, - or OR, and + or AND.
                case R.id.button012_b:
                    appendByMode("()", "()", "NOT", "NOT");
                    break;
                // The page-2 operator keys append the arithmetic pair directly, without
                // appendByMode, so they ignore the selected base.
                case R.id.button112_b:
                    stringHelper.appendKey(displayBuilder, "()");
                    stringHelper.appendKey(calcBuilder, "()");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button013_p:

                    // Percent is evaluated as "/100*". Typing 50, % and 2 gives "50/100*2", which
                    // evaluates to 1.
                    appendByMode("%", "/100*", ">>", ">>");

                    break;
                case R.id.button113_p:

                        // Unlike the page-1 key in decimal mode, this percent key goes through
                        // appendExpression, which also runs the preview.
                        appendExpression("/100*", "%");
                    break;

                case R.id.button014_d:
                    appendByMode("÷", "/", "<<", "<<");
                    break;
                case R.id.button114_d:
                    stringHelper.appendKey(displayBuilder, "÷");
                    stringHelper.appendKey(calcBuilder, "/");
                    expressionView.setText(displayBuilder.toString());

                    break;
                // Digit keys on pages 1 and 2 share cases. When auto preview is on, they preview
                // the result after each digit.
                case R.id.button021_7:
                case R.id.button121_7:
                    appendExpression( "7", "7");
                    break;
                case R.id.button022_8:
                case R.id.button122_8:
                    appendExpression( "8", "8");
                    break;
                case R.id.button023_9:
                case R.id.button123_9:
                    appendExpression( "9", "9");
                    break;
                case R.id.button024_m:
                    appendByMode("×", "*", "XOR", "XOR");
                    break;
                case R.id.button124_m:
                    stringHelper.appendKey(displayBuilder, "×");
                    stringHelper.appendKey(calcBuilder, "*");
                    expressionView.setText(displayBuilder.toString());

                    break;
                case R.id.button031_4:
                case R.id.button131_4:
                    appendExpression( "4", "4");
                    break;
                case R.id.button032_5:
                case R.id.button132_5:
                    appendExpression( "5", "5");
                    break;
                case R.id.button033_6:
                case R.id.button133_6:
                    appendExpression( "6", "6");
                    break;
                case R.id.button034_s:
                    appendByMode("-", "-", "OR", "OR");
                    break;
                case R.id.button134_s:
                    // Same handling as appendByMode after a percent: the "*" ending "/100*" is
                    // removed before the minus is appended.
                    if ((displayBuilder.length() > 0) && displayBuilder.toString().endsWith("%"))
                        calcBuilder.deleteCharAt(calcBuilder.length() - 1);
                    stringHelper.appendKey(displayBuilder, "-");
                    stringHelper.appendKey(calcBuilder, "-");
                    expressionView.setText(displayBuilder.toString());

                    break;
                case R.id.button041_1:
                case R.id.button141_1:
                    appendExpression("1", "1");
                    break;
                case R.id.button042_2:
                case R.id.button142_2:
                    appendExpression("2", "2");
                    break;
                case R.id.button043_3:
                case R.id.button143_3:
                    appendExpression("3", "3");
                    break;
                case R.id.button044_a:
                    appendByMode("+", "+", "AND", "AND");
                    break;
                case R.id.button144_a:
                    stringHelper.appendKey(displayBuilder, "+");
                    stringHelper.appendKey(calcBuilder, "+");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button051_0:
                case R.id.button151_0:
                    appendExpression("0", "0");
                    break;
                case R.id.button052_d:
                    // In a non-decimal base, setOperatorLabels relabels this key as minus, and it
                    // appends "-" instead of a decimal point.
                    if (decButton.isSelected())
                    {
                        stringHelper.appendKey(displayBuilder, ".");
                        stringHelper.appendKey(calcBuilder, ".");
                    } else {
                        stringHelper.appendKey(displayBuilder, "-");
                        stringHelper.appendKey(calcBuilder, "-");
                    }
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button152_d:
                    stringHelper.appendKey(displayBuilder, ".");
                    stringHelper.appendKey(calcBuilder,".");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button053_c:
                case R.id.button153_c:
                    // backspace receives both builders, so ExpressionEditor removes text from each
                    // together. The preview is then recomputed for the shorter input.
                    stringHelper.backspace(displayBuilder, calcBuilder);
                    expressionView.setText(displayBuilder.toString());
                    updatePreview(CalcFlags.isAutoPreview());

                    break;
                // Tapping the expression or the result opens the history screen. It then points
                // CalcFlags historyId at the last list index.
                case R.id.textView1:
                case R.id.textView2:
                    // With no stored history the tap does nothing. historyExpressions is filled by
                    // fillLists after "=" and on resume.
                    if (historyExpressions.size() > 0) {
                        HistoryActivity.launch(this, historyExpressions);
                        CalcFlags.setHistoryId(historyExpressions.size() - 1);
                    }
                    break;
                // Page-0 digit and letter keys. appendDigit clears any leftover expression and
                // converts the typed digits into a value for the selected base.
                case R.id.button301_D:
                    appendDigit("D");
                    break;
                case R.id.button302_E:
                    appendDigit("E");
                    break;
                case R.id.button303_F:
                    appendDigit("F");
                    break;
                case R.id.button311_A:
                    appendDigit("A");
                    break;
                case R.id.button312_B:
                    appendDigit("B");
                    break;
                case R.id.button313_C:
                    appendDigit("C");
                    break;
                case R.id.button321_7:
                    appendDigit("7");
                    break;
                case R.id.button322_8:
                    appendDigit("8");
                    break;
                case R.id.button323_9:
                    appendDigit("9");
                    break;
                case R.id.button331_4:
                    appendDigit("4");
                    break;
                case R.id.button332_5:
                    appendDigit("5");
                    break;
                case R.id.button333_6:
                    appendDigit("6");
                    break;
                case R.id.button341_1:
                    appendDigit("1");
                    break;
                case R.id.button342_2:
                    appendDigit("2");
                    break;
                case R.id.button343_3:
                    appendDigit("3");
                    break;
                case R.id.button351_0:
                    appendDigit("0");
                    break;

                case R.id.button352_d:
                    // The conversion-page dot only extends the displayed digits. The value is
                    // recomputed when the next digit arrives through appendDigit.
                    stringHelper.appendKey(displayBuilder, ".");
                    expressionView.setText(displayBuilder.toString());

                    break;
                case R.id.button353_c:
                    // Conversion-page backspace removes the last typed character. If calcBuilder
                    // holds text from another page, both builders are emptied instead, so a single
                    // press clears that whole entry.
                    if (displayBuilder.length() != 0) {
                        displayBuilder.delete(displayBuilder.length() - 1, displayBuilder.length());

                        if (calcBuilder.length() > 0)
                        {
                            displayBuilder.delete(0, displayBuilder.length());
                            calcBuilder.delete(0, calcBuilder.length());
                        }

                        if (displayBuilder.length() == 0) {
                            expressionView.setText(displayBuilder.toString());
                            resultView.setText(displayBuilder.toString());
                        } else {
                            // What remains is parsed again for the current base, so currentValue
                            // follows the shortened input. For example, binary "1011" shortened to
                            // "101" gives "5" in 32-bit mode.
                            String n = convertToValue(displayBuilder, CalcFlags.isX64());
                            stringHelper.setCurrentValue(n);
                            expressionView.setText(numberFormatter.groupDigits(displayBuilder.toString(), ","));
                            resultView.setText(numberFormatter.groupDigits(displayBuilder.toString(), " "));
                        }
                    } else {
                        expressionView.setText(displayBuilder.toString());
                    }


                    break;

                // Switches to decimal the same way the decimal key does, then shows the value
                // through formatCurrency on the result line, with the Rmb hint.
                case R.id.button314_big:
                    resetModeButtons();
                    decButton.setSelected(true);
                    decButton.setTextColor(Color.WHITE);
                    setHexLettersEnabled(false, invalidFontColor);
                    evaluateWithRadix(10, ",");
                    setOperatorLabels(false);
                    baseHintView.setText(R.string.Rmb);
                    unitHintView.setText("");
                    if (calcBuilder.length() == 0)
                    {
                        // The value is shown only when the expression line has text and
                        // currentValue is not a reset "0", unless the expression line itself reads
                        // "0".
                        if ((expressionView.getText().toString().length() > 0) &&
                                ((!stringHelper.getCurrentValue().equals("0")) || expressionView.getText().toString().equals("0"))) {
                            expressionView.setText(numberFormatter.groupDigits(stringHelper.getCurrentValue(), ","));
                            resultView.setText(numberFormatter.formatCurrency(stringHelper.getCurrentValue()));
                        }
                    }
                    else
                    {
                        expressionView.setText(numberFormatter.groupDigits(displayBuilder.toString(), ","));
                        resultView.setText(numberFormatter.formatCurrency(calcBuilder.toString()));
                        displayBuilder.delete(0, displayBuilder.length());
                        calcBuilder.delete(0, calcBuilder.length());
                    }
                    break;


                // Octal grays the hex letters plus 8, 9 and the dot, leaving digits 0 to 7.
                // Bitwise labels then appear on page 1.
                case R.id.button334_oct:
                    resetModeButtons();
                    octButton.setSelected(true);
                    octButton.setTextColor(Color.WHITE);
                    setHexLettersEnabled(false, invalidFontColor);
                    setOctalInvalidEnabled(false, invalidFontColor);
                    evaluateWithRadix(8, " ");
                    setOperatorLabels(true);
                    baseHintView.setText(R.string.Oct);

                    break;
                // Binary also grays 2 through 7, leaving only 0 and 1 usable.
                case R.id.button344_bin:
                    resetModeButtons();
                    binButton.setSelected(true);
                    binButton.setTextColor(Color.WHITE);
                    setHexLettersEnabled(false, invalidFontColor);
                    setOctalInvalidEnabled(false, invalidFontColor);
                    setBinaryInvalidEnabled(false, invalidFontColor);
                    evaluateWithRadix(2, " ");
                    setOperatorLabels(true);
                    baseHintView.setText(R.string.Bin);

                    break;
                // Decimal grays only the hex letters, and setOperatorLabels(false) restores the
                // arithmetic labels on page 1.
                case R.id.button354_dec:
                    resetModeButtons();
                    decButton.setSelected(true);
                    decButton.setTextColor(Color.WHITE);
                    setHexLettersEnabled(false, invalidFontColor);
                    evaluateWithRadix(10, ",");
                    setOperatorLabels(false);
                    baseHintView.setText("");
                    break;
                case R.id.button324_hex:
                    resetModeButtons();
                    hexButton.setSelected(true);
                    hexButton.setTextColor(Color.WHITE);
                    // Hex keeps every digit and letter that resetModeButtons enabled and grays
                    // only the dot, in plain gray rather than invalidFontColor.
                    decimalDotButton.setEnabled(false);decimalDotButton.setTextColor(Color.GRAY);
                    evaluateWithRadix(16, " ");
                    setOperatorLabels(true);
                    baseHintView.setText(R.string.Hex);

                    break;
                case R.id.button234_pi:
                    // π is shown as a symbol. Its numeric text goes into calcBuilder only when the
                    // display append returns false, so the pairing follows appendKey's result for
                    // displayBuilder.
                    if (!stringHelper.appendKey(displayBuilder, "π"))
                    {
                        stringHelper.appendKey(calcBuilder, "3.14159265358979323846");
                    }
                    expressionView.setText(displayBuilder.toString());
                    updatePreview(CalcFlags.isAutoPreview());
                    break;
                case R.id.button211_cot:
                    // In inverse mode, acot(x) is evaluated as atan(1/x), so acot(1) gives 45 in
                    // degree mode. Otherwise cot(x) is written as 1/tan(x). The tan key's selected
                    // state stands for all four keys, since a long press sets them together.
                    if (tanButton.isSelected())
                    {
                        stringHelper.appendKey(displayBuilder, "acot(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "atan(1/");
                        else
                            stringHelper.appendKey(calcBuilder, "Atan(1/");

                    }
                    else {
                        stringHelper.appendKey(displayBuilder, "cot(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "1/tan(");
                        else
                            stringHelper.appendKey(calcBuilder, "1/Tan(");
                    }
                    expressionView.setText(displayBuilder.toString());
                    // The unit hint is set from CalcFlags.isDegrees() after each trig key, so it
                    // shows the unit the argument will be read in.
                    unitHintView.setText(CalcFlags.isDegrees() ? R.string.Deg : R.string.Rad);

                    break;
                case R.id.button212_tan:
                    // Radian mode writes exp4j's lowercase built-in functions, and degree mode
                    // writes the capitalized functions from createExpression. The cos and sin
                    // cases below follow the same pattern.
                    if (tanButton.isSelected())
                    {
                        stringHelper.appendKey(displayBuilder, "atan(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "atan(");
                        else
                            stringHelper.appendKey(calcBuilder, "Atan(");

                    }
                    else {
                        stringHelper.appendKey(displayBuilder, "tan(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "tan(");
                        else
                            stringHelper.appendKey(calcBuilder, "Tan(");
                    }
                    expressionView.setText(displayBuilder.toString());
                    unitHintView.setText(CalcFlags.isDegrees() ? R.string.Deg : R.string.Rad);

                    break;
                case R.id.button213_cos:
                    if (cosButton.isSelected())
                    {
                        stringHelper.appendKey(displayBuilder, "acos(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "acos(");
                        else
                            stringHelper.appendKey(calcBuilder, "Acos(");

                    }
                    else {
                        stringHelper.appendKey(displayBuilder, "cos(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "cos(");
                        else
                            stringHelper.appendKey(calcBuilder, "Cos(");
                    }
                    expressionView.setText(displayBuilder.toString());
                    unitHintView.setText(CalcFlags.isDegrees() ? R.string.Deg : R.string.Rad);

                    break;
                case R.id.button214_sin:
                    if (sinButton.isSelected())
                    {
                        stringHelper.appendKey(displayBuilder, "asin(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "asin(");
                        else
                            stringHelper.appendKey(calcBuilder, "Asin(");

                    }
                    else {
                        stringHelper.appendKey(displayBuilder, "sin(");
                        if (!CalcFlags.isDegrees())
                            stringHelper.appendKey(calcBuilder, "sin(");
                        else
                            stringHelper.appendKey(calcBuilder, "Sin(");
                    }
                    expressionView.setText(displayBuilder.toString());
                    unitHintView.setText(CalcFlags.isDegrees() ? R.string.Deg : R.string.Rad);

                    break;
                case R.id.button221_1x:
                    // Appends "^(1/". After the user types n and ")", x^(1/n) is the n-th root, so
                    // 8^(1/3) gives 2.
                    appendExpression("^(1/", "^(1÷");
                    break;
                case R.id.button222_qx:
                    // The display shows √ while exp4j's sqrt is evaluated. No preview runs here,
                    // unlike the digit and constant keys.
                    stringHelper.appendKey(displayBuilder, "√(");
                    stringHelper.appendKey(calcBuilder, "sqrt(");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button223_x2:
                    appendExpression("^(2)", "^(2)");
                    break;
                case R.id.button224_xy:
                    stringHelper.appendKey(displayBuilder, "^(");
                    stringHelper.appendKey(calcBuilder, "^(");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button231_ln:
                    // ln is written as exp4j's log, the natural logarithm, and lg as log10.
                    stringHelper.appendKey(displayBuilder, "ln(");
                    stringHelper.appendKey(calcBuilder, "log(");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button232_lg:
                    stringHelper.appendKey(displayBuilder, "lg(");
                    stringHelper.appendKey(calcBuilder, "log10(");
                    expressionView.setText(displayBuilder.toString());
                    break;
                case R.id.button233_e:
                    // Same pairing as π: the value of e goes into calcBuilder only when the
                    // display append returns false.
                    if (!stringHelper.appendKey(displayBuilder, "e"))
                    {
                        stringHelper.appendKey(calcBuilder, "2.71828182845904523536");
                    }
                    expressionView.setText(displayBuilder.toString());
                    updatePreview(CalcFlags.isAutoPreview());
                    break;

                case R.id.button054_q:
                    // The page-1 equals key also clears the unit hint before the equals handling
                    // it shares with page 2.
                    unitHintView.setText("");
                    // fall through
                case R.id.button154_q:
                    baseHintView.setText("");

                    // With an empty calcBuilder there is nothing to evaluate, so nothing is stored
                    // or saved, and the hints cleared above stay empty.
                    if (calcBuilder.length() == 0)
                        return;

                    // evaluateExpression works on a copy with its own "=", so calcBuilder is still
                    // unterminated here. The "=" is appended to both builders only after the value
                    // is known.
                    String value = evaluateExpression(stringHelper, numberFormatter, calcBuilder);
                    stringHelper.appendKey(displayBuilder, "=");
                    stringHelper.appendKey(calcBuilder, "=");

                    // Makes sure the shown and stored expression ends with "=", even when
                    // appendKey added none.
                    if (!displayBuilder.toString().endsWith("=")) displayBuilder.append("=");

                    // The preview uses a gray font, and the final result switches the line back to
                    // black.
                    resultView.setTextColor(getResources().getColor(R.color.font_view_black));
                    expressionView.setText(displayBuilder.toString());
                    resultView.setText(numberFormatter.groupDigits(value, ","));

                        DataBaseCalculate  record = new DataBaseCalculate();
                        // Stores the evaluable text, the displayed text and the result together as
                        // one DataBaseCalculate row.
                        HistoryRecords.save(record, calcBuilder.toString(), displayBuilder.toString(), value);

                    // The records are re-read, so the count includes the one just saved. CalcFlags
                    // historyId then points one past the newest entry's index.
                    historyRecords = LitePal.findAll(DataBaseCalculate.class);

                    if (historyRecords.size() > 0) CalcFlags.setHistoryId(historyRecords.size());
                    // Keep the history table bounded by dropping the oldest record
                    if (historyRecords.size() > 800) {
                        LitePal.deleteAll(DataBaseCalculate.class, "id = ?", Integer.toString(LitePal.min(DataBaseCalculate.class,
                                "id", int.class)));
                        CalcFlags.setHistoryId(CalcFlags.getHistoryId() - 1);
                        // The list read above still holds the deleted row, first in id order.
                        historyRecords.remove(0);
                    }


                    // Rebuilds the four history lists from the trimmed rows, so their indexes
                    // match historyId.
                    HistoryRecords.fillLists(historyRecords, historyExpressions, historyInputs, historyDisplays, historyResults);

                    // The builders are emptied after saving so the next key starts a new
                    // expression, while the finished text stays on screen.
                    displayBuilder.delete(0, displayBuilder.length());
                    calcBuilder.delete(0, calcBuilder.length());

                    // Persists historyId at once, so a restart restores this result.
                    saveSettings();

                    // The update service starts only when the CalcFlags updateCheck flag is set and
                    // Wi-Fi reports WIFI_STATE_ENABLED.
                    if (CalcFlags.isUpdateCheck()&&currentWifiState() == WifiManager.WIFI_STATE_ENABLED)
                    startUpdateService();


                    break;

                default:
                    // Reached only by a registered view with no case above. It shows "err" and
                    // resets currentValue, like the catch below.
                    resultView.setText("err");
                    stringHelper.setCurrentValue("0");
                    break;

            }
        }catch (Exception e)
        {
            // Any exception, such as a malformed expression in exp4j or a number too long for
            // Long.parseLong, lands here. The result shows "err", currentValue returns to "0", and
            // the device vibrates in normal ringer mode.
            e.printStackTrace();

            resultView.setText("err");
            stringHelper.setCurrentValue("0");
            if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                vibrator.vibrate(100); }
        }
    }



    /**
     * Handles long presses. Every path returns true, which consumes the event, so no tap fires as
     * well.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.button054_q:
            case R.id.button154_q:
                // A long press on either equals key opens AboutActivity instead of evaluating.
                startActivity(new Intent(this, AboutActivity.class));
                if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                    vibrator.vibrate(100);
                }

                break;
            case R.id.button211_cot:
            case R.id.button212_tan:
            case R.id.button213_cos:
            case R.id.button214_sin:

                // The four trig keys share one state, read from cotButton. If it is not selected,
                // all four switch to the inverse functions and labels; otherwise all four switch
                // back.
                if (!cotButton.isSelected()) {
                    cotButton.setSelected(true);tanButton.setSelected(true);cosButton.setSelected(true);sinButton.setSelected(true);
                    cotButton.setText(R.string.arccot);
                    tanButton.setText(R.string.arctan);
                    cosButton.setText(R.string.arccos);
                    sinButton.setText(R.string.arcsin);
                    Toast.makeText(MainActivity.this, R.string.inverseTrigonometry, Toast.LENGTH_SHORT).show();
                }
                else {
                    cotButton.setSelected(false);tanButton.setSelected(false);cosButton.setSelected(false);sinButton.setSelected(false);
                    cotButton.setText(R.string.cot);
                    tanButton.setText(R.string.tan);
                    cosButton.setText(R.string.cos);
                    sinButton.setText(R.string.sin);
                    Toast.makeText(MainActivity.this, R.string.trigonometry, Toast.LENGTH_SHORT).show();
                }
                if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                    vibrator.vibrate(100);
                }

                break;
            case R.id.textView1:
                // Toggles only the in-memory flag. It is persisted the next time saveSettings runs
                // after "=".
                if (CalcFlags.autoPreview) {
                    CalcFlags.autoPreview = false;
                    Toast.makeText(this, R.string.autoOFF, Toast.LENGTH_SHORT).show();
                } else {
                    CalcFlags.autoPreview = true;
                    Toast.makeText(this, R.string.autoON, Toast.LENGTH_SHORT).show();
                }
                if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                    vibrator.vibrate(100);
                }
                break;
            case R.id.textView2:
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the result text with commas removed, so "1,234.5" becomes "1234.5", a
                // plain number for pasting.
                ClipData mClipData = ClipData.newPlainText(null, resultView.getText().toString().trim().replaceAll(",", ""));
                cmb.setPrimaryClip(mClipData);
                if (cmb.hasPrimaryClip()) {
                    Objects.requireNonNull(cmb.getPrimaryClip()).getItemAt(0).getText();
                }
                Toast.makeText(MainActivity.this, R.string.copy, Toast.LENGTH_SHORT).show();

                break;
            case R.id.button053_c:
            case R.id.button153_c:
            case R.id.button353_c:
                // A long press on any of the three backspace keys clears the whole entry and both
                // lines.
                calcBuilder.delete(0, calcBuilder.length());
                displayBuilder.delete(0, displayBuilder.length());
                expressionView.setText(displayBuilder.toString());
                resultView.setText(calcBuilder.toString());
                if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                    vibrator.vibrate(100); }
                break;
            // A long press on the decimal button toggles 64-bit parsing, which convertToValue
            // receives as isX64. The label font shrinks for the longer 64-bit label.
            case R.id.button354_dec:
                if (CalcFlags.x64) {
                    CalcFlags.x64 = false;
                    decButton.setText(R.string.dec);
                    Toast.makeText(this, R.string.x32, Toast.LENGTH_SHORT).show();
                    decButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);

                } else {
                    CalcFlags.x64 = true;
                    decButton.setText(R.string.x64dec);
                    Toast.makeText(this, R.string.x64, Toast.LENGTH_SHORT).show();
                    decButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

                }

                if ((vibrator != null) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
                    vibrator.vibrate(100); }
                break;
            case R.id.button351_0:

                // In binary mode a long press on 0 enters "00" in one step. In other bases it does
                // nothing, but the event is still consumed.
                if (binButton.isSelected())
                    appendDigit("00");
                break;
        }
        return true;
    }




    /**
     * The history lists are reloaded on every resume. Only the first resume after onCreate, when
     * the restoreHistory flag is still true, restores entry historyId - 1 into the views. historyId
     * counts from 1, so historyId 5 restores the fifth record.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list refresh runs on every resume, so the lists follow the table even when no entry
        // is restored.
        historyRecords = LitePal.findAll(DataBaseCalculate.class);
        HistoryRecords.fillLists(historyRecords, historyExpressions, historyInputs, historyDisplays, historyResults);
        if (CalcFlags.restoreHistory && (historyResults.size() > 0) && CalcFlags.historyId > 0) {
            calcBuilder.delete(0, calcBuilder.length());
            displayBuilder.delete(0, displayBuilder.length());

            // historyId counts from 1 while the lists count from 0. When the pager is on a page
            // other than 0, the last character of the stored display text is dropped.
            String tmpString = historyDisplays.get(CalcFlags.historyId - 1);
            displayBuilder.append((viewPager.getCurrentItem()>0) ? tmpString.substring(0, tmpString.length() - 1) : tmpString);
            calcBuilder.append(historyInputs.get(CalcFlags.historyId - 1));
            // The firstRestore flag is true only until the first restore after onCreate. On that first
            // restore, the entry is shown as finished with "=", and both builders are emptied.
            // Otherwise the builders keep the entry so typing continues from it.
            if (CalcFlags.firstRestore) {
                expressionView.setText(displayBuilder.append("=").toString());
                resultView.setText(historyResults.get(CalcFlags.historyId - 1));
                displayBuilder.delete(0, displayBuilder.length());
                calcBuilder.delete(0, calcBuilder.length());
                CalcFlags.firstRestore = false;
            } else {
                expressionView.setText(displayBuilder.toString());
                resultView.setText(historyResults.get(CalcFlags.historyId - 1));
            }
            baseHintView.setText("");
            unitHintView.setText("");
            CalcFlags.restoreHistory = false;
        }
        if(audioManager!=null){
            // Refreshed on every resume, so vibration follows any ringer change made while the
            // activity was in the background.
            ringerMode = audioManager.getRingerMode();

        }
    }



    /**
     * Returns page 0 to a neutral state: no base selected, base labels orange, and every digit and
     * letter enabled in the normal font color. Each base key calls it first, then selects itself
     * and disables the keys its base cannot use.
     */
    public void resetModeButtons() {
        int fontColor = getResources().getColor(R.color.font_black);
        int hexColor = getResources().getColor(R.color.font_colorOrange);
        hexButton.setSelected(false);hexButton.setTextColor(hexColor);
        octButton.setSelected(false);octButton.setTextColor(hexColor);
        binButton.setSelected(false);binButton.setTextColor(hexColor);
        decButton.setSelected(false);decButton.setTextColor(hexColor);
        setHexLettersEnabled(true, fontColor);
        setBinaryInvalidEnabled(true, fontColor);
        setOctalInvalidEnabled(true, fontColor);
    }



    /**
     * Handles page-0 digits. Leftover text in calcBuilder from an expression on another page
     * clears both builders first, so conversion input never mixes with an expression. The key
     * itself goes only into displayBuilder.
     */
    public void appendDigit(String key) {
        if (!calcBuilder.toString().isEmpty()) {
            {
                displayBuilder.delete(0, displayBuilder.length());
                calcBuilder.delete(0, calcBuilder.length());
                unitHintView.setText("");
            }
        }
        displayBuilder.append(key);
        // The hints name the selected base, and decimal shows none.
        if (decButton.isSelected())
            unitHintView.setText("");
        else if (binButton.isSelected()) {
            unitHintView.setText(R.string.Bin);baseHintView.setText(R.string.Bin);
        }
        else if (hexButton.isSelected()) {
            unitHintView.setText(R.string.Hex);baseHintView.setText(R.string.Hex);
        }
        else if (octButton.isSelected()) {
            unitHintView.setText(R.string.Oct);baseHintView.setText(R.string.Oct);
        }

        // Parses the typed digits for the base: decimal keeps the text, and other bases give a
        // decimal string, such as "255" for hex "FF", which becomes currentValue.
        String value = convertToValue(displayBuilder, CalcFlags.x64);
        stringHelper.currentValue = value;
        if (decButton.isSelected())
        {
            // Decimal shows the grouped entry and its cleaned value. Other bases show the typed
            // digits on both lines and keep the decimal value only in currentValue for the next
            // base switch.
            expressionView.setText(numberFormatter.groupDigits(displayBuilder.toString(), ","));
            resultView.setText(numberFormatter.groupDigits(value, ","));
        }
        else
        {
            expressionView.setText(numberFormatter.groupDigits(displayBuilder.toString(), " "));
            resultView.setText(numberFormatter.groupDigits(displayBuilder.toString(), " "));
        }

    }

    /**
     * Converts the digits typed on the conversion page into a decimal string for the selected
     * base, or into an error marker such as "BinErr" or "x64HexErr" when a digit is not valid for
     * that base. isX64 is the 64-bit switch: false means 32-bit parsing with a wider fallback,
     * true means parsing as a signed 64-bit long. If no base button is selected, the result is
     * "errButton".
     */
    public String convertToValue(StringBuilder value, Boolean isX64) {
        String result;
        // Decimal strips leading zeros but keeps one: "007" becomes "7" and "00" becomes "0",
        // while "0.5" becomes ".5" until the next line restores "0.5".
        if (decButton.isSelected()) {
            result = value.toString();
            while (result.startsWith("0") && result.length() > 1) result = result.substring(1);
            // Restore a leading zero before a bare decimal point
            if (result.startsWith(".") & (result.length() > 1)) result = new StringBuilder(result).insert(0, "0").toString();
            return result;
        } else if (binButton.isSelected()) {
            result = value.toString();
            // In 32-bit binary, Integer.valueOf covers values up to 31 bits, so "101" gives "5".
            // Thirty-two ones overflow an int; the catch ignores that, and the parseLong line
            // after the branch gives 4294967295.
            if (!isX64) {
                try {
                    if (Pattern.matches("^[01]*$", result)) return Integer.valueOf(result, 2).toString();
                    else return "BinErr";
                } catch (Exception ignored) { }
            } else {
                // In 64-bit binary, Long.parseLong below accepts up to 63 ones. Sixty-four digits
                // overflow, and the NumberFormatException reaches the caller, which is onClick's
                // catch for every shown call.
                if (!Pattern.matches("^[01]*$", result)) return "x64binERr";
            }
            result = String.valueOf(Long.parseLong(result, 2));
        } else if (hexButton.isSelected()) {
            String tmp = value.toString();
            if (!isX64) {
                try {
                    // In 32-bit mode, up to 8 hex digits are read as a long and then cast to int,
                    // so they wrap to two's complement: "FFFFFFFF" gives -1 and "80000000" gives
                    // -2147483648. Nine or more digits keep their long value, so "100000000" gives
                    // 4294967296. If parsing throws, for example on more digits than a long holds,
                    // the result is "HexErr", which converts to "err".
                    if (Pattern.matches("^[0-9A-F]*$", tmp))
                        if (tmp.length() > 8) result = String.valueOf(Long.parseLong(tmp, 16));
                        else result = String.valueOf((int)Long.parseLong(tmp, 16));
                    else result = "HexErr";
                } catch (Exception ignored) { result = "HexErr"; }
            } else {
                // 64-bit hex gives the signed long value, so "7FFFFFFFFFFFFFFF" gives
                // 9223372036854775807. Sixteen digits starting with 8 to F exceed a long, and
                // parseLong throws to the caller.
                if (Pattern.matches("^[0-9A-F]*$", tmp))
                    result = String.valueOf(Long.parseLong(tmp, 16));
                else result = "x64HexErr";
            }
        } else if (octButton.isSelected()) {
            result = value.toString();
            if (!isX64) {
                try {
                    // Octal works like binary: "777" gives "511" through Integer.valueOf, while
                    // "37777777777" overflows an int and falls back to the long 4294967295.
                    if (Pattern.matches("^[0-7]*$", result)) return Integer.valueOf(result, 8).toString();
                    else return "OTCErr";
                } catch (Exception ignored) { }
            } else {
                if (!Pattern.matches("^[0-7]*$", result)) return "x64OTCErr";
            }
            result = String.valueOf(Long.parseLong(result, 8));
        } else {
            // Reached only when no base key is selected. Every base key in onClick deselects all
            // four and then selects one.
            result = "errButton";
        }
        return result;
    }


    /**
     * Evaluates value without changing it. A copy gets "=" through appendKey and is passed to
     * evaluateToField, after exp4j when it holds a lowercase letter or "^". An empty value returns
     * "", so the preview goes blank once all input is removed. Exceptions reach the caller.
     */
    public String evaluateExpression(ExpressionEditor expressionHelper, Calculator numberFormatter, StringBuilder value) {
        String expressionTemp = "";
        if (value.length() == 0) return expressionTemp;
        StringBuilder builderTemp = new StringBuilder();
        builderTemp.append(value);
        expressionHelper.appendKey(builderTemp, "=");
        expressionTemp = builderTemp.toString();
        if (!Pattern.matches(".*[a-z^].*", builderTemp.toString()))
        {
            String[] tokens = expressionHelper.tokenize(builderTemp.toString());
            numberFormatter.toPostfix(tokens);
            numberFormatter.evalRpn(tokens);
        }

        return numberFormatter.evaluateToField(expressionHelper, Pattern.matches(".*[a-z^].*", builderTemp.toString()) ? String.valueOf(createExpression(builderTemp.toString()).build().evaluate()) : builderTemp.toString());
    }



    /**
     * Does nothing when enabled is false. Otherwise it shows the value of calcBuilder in gray as a
     * live preview; "=" later switches the color back to black.
     */
    public void updatePreview(Boolean enabled){
        if (enabled) {
            resultView.setTextColor(getResources().getColor(R.color.font_hint_gray));
            resultView.setText(numberFormatter.groupDigits(evaluateExpression(stringHelper, numberFormatter, calcBuilder), ","));
        }
    }


    /**
     * Enables or grays the six hex letters on page 0. Of the base keys, only hex leaves them
     * enabled, through resetModeButtons.
     */
    public void setHexLettersEnabled(Boolean enabled, int fontColor)
    {
        hexDButton.setEnabled(enabled);
        hexDButton.setTextColor(fontColor);

        hexEButton.setEnabled(enabled);
        hexEButton.setTextColor(fontColor);

        hexFButton.setEnabled(enabled);
        hexFButton.setTextColor(fontColor);

        hexAButton.setEnabled(enabled);
        hexAButton.setTextColor(fontColor);

        hexBButton.setEnabled(enabled);
        hexBButton.setTextColor(fontColor);

        hexCButton.setEnabled(enabled);
        hexCButton.setTextColor(fontColor);
    }
    /**
     * bitwise is true for octal, binary and hex, and false only for decimal. In the non-decimal
     * layout, page-1 keys show bitwise operators, matching what appendByMode appends in that mode.
     */
    public void setOperatorLabels(Boolean bitwise)
    {
        // Labels in the bitwise branch are set at 24sp, while the arithmetic symbols in the other
        // branch use 28sp or 32sp. The two branches must relabel the same six keys.
        if (bitwise) {
            notButton.setText(R.string.not);
            notButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            shiftRightButton.setText(R.string.rightShift);
            shiftLeftButton.setText(R.string.leftShift);
            xorButton.setText(R.string.xor);
            xorButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            orButton.setText(R.string.or);
            orButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            andButton.setText(R.string.and);
            andButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            dotButton.setText(R.string.subtract);


        } else {
            notButton.setText(R.string.symbol);
            notButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            shiftRightButton.setText(R.string.percent);
            shiftLeftButton.setText(R.string.division);
            xorButton.setText(R.string.mul);
            xorButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            orButton.setText(R.string.subtract);
            orButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            andButton.setText(R.string.add);
            andButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            dotButton.setText(R.string.dot);


        }
    }

    /**
     * Grays 8, 9 and the dot on page 0. Octal and binary call it, and resetModeButtons re-enables
     * them.
     */
    public void setOctalInvalidEnabled(Boolean enabled, int fontColor) {

        hexEightButton.setEnabled(enabled);
        hexEightButton.setTextColor(fontColor);

        hexNineButton.setEnabled(enabled);
        hexNineButton.setTextColor(fontColor);

        decimalDotButton.setEnabled(enabled);
        decimalDotButton.setTextColor(fontColor);
    }

    /**
     * Maps the system night bits onto the delegate's local night mode; other values leave it
     * unchanged. It then recreates the activity, and onCreate raises restoreHistory and
     * firstRestore, so onResume shows the entry at historyId as finished.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Follow the system night mode
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
        this.recreate();

    }




    /**
     * Each call pushes a freshly defaulted Configuration into the resources. Its fontScale of 1
     * keeps sp sizes, such as the 24sp and 32sp operator labels, from following the system
     * font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }
}

package eco.footprint;

public final class R {
    public static final class array {
        public static final int unitSystemIDs=0x7f050001;
        public static final int unitSystemLabels=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bg1Color=0x7f070001;
        public static final int bg2Color=0x7f070002;
        public static final int bg3Color=0x7f070003;
        public static final int textColor=0x7f070000;
    }
    public static final class dimen {
        public static final int textLargeSize=0x7f080000;
    }
    public static final class drawable {
        public static final int back_btn=0x7f020000;
        public static final int bar_new=0x7f020001;
        public static final int bar_old=0x7f020002;
        public static final int btn_about=0x7f020003;
        public static final int btn_help_focused=0x7f020004;
        public static final int btn_help_normal=0x7f020005;
        public static final int btn_help_pressed=0x7f020006;
        public static final int btn_settings=0x7f020007;
        public static final int btn_settings_focused=0x7f020008;
        public static final int btn_settings_normal=0x7f020009;
        public static final int btn_settings_pressed=0x7f02000a;
        public static final int btn_x=0x7f02000b;
        public static final int cb_normal=0x7f02000c;
        public static final int earth=0x7f02000d;
        public static final int earth_glow=0x7f02000e;
        public static final int ic_arrow_back_focused=0x7f02000f;
        public static final int ic_arrow_back_normal=0x7f020010;
        public static final int ic_arrow_back_pressed=0x7f020011;
        public static final int ic_arrow_next_focused=0x7f020012;
        public static final int ic_arrow_next_normal=0x7f020013;
        public static final int ic_arrow_next_pressed=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int minus_btn=0x7f020017;
        public static final int minus_focused=0x7f020018;
        public static final int minus_normal=0x7f020019;
        public static final int minus_pressed=0x7f02001a;
        public static final int next_btn=0x7f02001b;
        public static final int plus_btn=0x7f02001c;
        public static final int plus_focused=0x7f02001d;
        public static final int plus_normal=0x7f02001e;
        public static final int plus_pressed=0x7f02001f;
        public static final int progressbar=0x7f020020;
        public static final int radiobutton=0x7f020021;
        public static final int rb_false_focused=0x7f020022;
        public static final int rb_false_normal=0x7f020023;
        public static final int rb_false_pressed=0x7f020024;
        public static final int rb_true_focused=0x7f020025;
        public static final int rb_true_normal=0x7f020026;
        public static final int rb_true_pressed=0x7f020027;
        public static final int thumb=0x7f020028;
        public static final int thumb_focus=0x7f020029;
        public static final int thumb_normal=0x7f02002a;
        public static final int userbar=0x7f02002b;
        public static final int userbar_btn=0x7f02002c;
        public static final int x_focused=0x7f02002d;
        public static final int x_normal=0x7f02002e;
        public static final int x_pressed=0x7f02002f;
    }
    public static final class id {
        public static final int btnAbout=0x7f090004;
        public static final int btnBack=0x7f09001b;
        public static final int btnLeft=0x7f090016;
        public static final int btnNext=0x7f09001c;
        public static final int btnRight=0x7f090018;
        public static final int btnSettings=0x7f090005;
        public static final int btnShare=0x7f090009;
        public static final int btnStart=0x7f090006;
        public static final int btnSummaryBack=0x7f09000e;
        public static final int btnSummaryExit=0x7f09000f;
        public static final int imgEarth=0x7f09001a;
        public static final int imgSummaryEarth=0x7f090007;
        public static final int indAreas=0x7f09000d;
        public static final int indResources=0x7f09000c;
        public static final int rbTestTypeFull=0x7f090003;
        public static final int rbTestTypeSimple=0x7f090002;
        public static final int rdgAnswer=0x7f090013;
        public static final int rdgTestType=0x7f090001;
        public static final int sbAnswer=0x7f090017;
        public static final int txtAnswer=0x7f090015;
        public static final int txtHello=0x7f090000;
        public static final int txtNumber=0x7f090010;
        public static final int txtQuestion=0x7f090011;
        public static final int txtResult=0x7f090019;
        public static final int txtSummary=0x7f090008;
        public static final int txtTips=0x7f09000b;
        public static final int txtTipsLabel=0x7f09000a;
        public static final int viewRGQuestion=0x7f090012;
        public static final int viewSLQuestion=0x7f090014;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int radiobutton=0x7f030001;
        public static final int summary=0x7f030002;
        public static final int test=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int lbAbout=0x7f060006;
        public static final int lbAreasHeader=0x7f06000c;
        public static final int lbBack=0x7f060008;
        public static final int lbBuilt=0x7f060018;
        public static final int lbClose=0x7f060004;
        public static final int lbCrop=0x7f060015;
        public static final int lbEarths=0x7f06000b;
        public static final int lbEnergy=0x7f060014;
        public static final int lbExit=0x7f06000a;
        public static final int lbFish=0x7f060019;
        public static final int lbFood=0x7f06000d;
        public static final int lbForest=0x7f060017;
        public static final int lbGoods=0x7f060010;
        public static final int lbGovernance=0x7f060012;
        public static final int lbGraz=0x7f060016;
        public static final int lbMobility=0x7f06000f;
        public static final int lbNew=0x7f060009;
        public static final int lbNext=0x7f060007;
        public static final int lbResourcesHeader=0x7f060013;
        public static final int lbSend=0x7f060005;
        public static final int lbServices=0x7f060011;
        public static final int lbShelter=0x7f06000e;
        public static final int lbTips=0x7f06001a;
        public static final int lbUnitSystem=0x7f060001;
        public static final int lbUnitSystemEnglish=0x7f060003;
        public static final int lbUnitSystemMetric=0x7f060002;
        public static final int lb_full_test=0x7f060022;
        public static final int lb_quick_test=0x7f060021;
        public static final int strAverageResult=0x7f06001e;
        public static final int strBadResult=0x7f06001f;
        public static final int strBestResult=0x7f06001c;
        public static final int strGoodResult=0x7f06001d;
        public static final int strHello=0x7f060020;
        public static final int strResultTemplate=0x7f06001b;
    }
    public static final class xml {
        public static final int clum_data=0x7f040000;
        public static final int preferences=0x7f040001;
        public static final int questions=0x7f040002;
        public static final int questions_ems=0x7f040003;
        public static final int tips=0x7f040004;
    }
}

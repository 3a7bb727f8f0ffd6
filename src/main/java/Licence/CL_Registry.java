/*
 * Keeps trial and block state in Java user preferences under fixed keys. PPKEY and PPYEARKEY hold
 * the day of year and year of first use, PPOKKEY marks the trial as over, and PPPIRATEKEY and
 * PPHTTPKEY hold "BLOCK" or "OK". insertKEYS must have stored the first-use values before
 * verifyKEYS parses them.
 */
package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * This class manage the registry
 *
 */
public class CL_Registry implements CL_Constants {

  /**
   * Stores the first day and year of use if not yet stored
   */
  public static void insertKEYS () {
    GregorianCalendar calendar = new GregorianCalendar();

    Preferences p = Preferences.userRoot();

    // Written only when absent, so later calls never move the start of the trial.
    if(p.get("PPKEY", "").equals(""))
      p.put("PPKEY", new StringBuilder().append(calendar.get(GregorianCalendar.DAY_OF_YEAR)).toString());

    if(p.get("PPYEARKEY", "").equals(""))
      p.put("PPYEARKEY", new StringBuilder().append(calendar.get(GregorianCalendar.YEAR)).toString());
  }


  /**
   * Returns the remaining trial days, or 0 once the trial is over (and then blocks it)
   */
  public static int verifyKEYS () {
    GregorianCalendar calendar = new GregorianCalendar();

    int NowDay = calendar.get(GregorianCalendar.DAY_OF_YEAR);

    Preferences p = Preferences.userRoot();

    if(p.get("PPOKKEY", "").equals("BLOCK"))
      return 0;
    else {
      // In the same year the remaining days are 30 - today + first day, so first day 100 and today
      // 110 give 20; in a later year 365 is added to today, so first day 350 and day 5 give 10.
      // Any other case stores BLOCK, and every later call then returns 0 at once.
      if (calendar.get(GregorianCalendar.YEAR) == Integer.parseInt(p.get("PPYEARKEY", "")) && (30 - NowDay)+Integer.parseInt(p.get("PPKEY", "")) > 0)
        return (30 - NowDay)+Integer.parseInt(p.get("PPKEY", ""));
      else
      if (calendar.get(GregorianCalendar.YEAR) > Integer.parseInt(p.get("PPYEARKEY", "")) && (30 - (NowDay+365))+Integer.parseInt(p.get("PPKEY", "")) > 0)
        return (30 - (NowDay+365))+Integer.parseInt(p.get("PPKEY", ""));
      else {
        p.put("PPOKKEY", "BLOCK");

        return 0;
      }
    }
  }


  public static boolean isPirate () {
    Preferences p = Preferences.userRoot();

    // Only the exact value "BLOCK" counts; an absent key or "OK" reads as not blocked.
    if(p.get("PPPIRATEKEY", "").equals("BLOCK"))
      return true;
    else
      return false;
  }



  public static void unblockPirate () {
    Preferences p = Preferences.userRoot();

    p.put("PPPIRATEKEY", "OK");
  }


  public static void blockPirate () {
    Preferences p = Preferences.userRoot();

    p.put("PPPIRATEKEY", "BLOCK");
  }


  public static void blockHTTP () {
    Preferences p = Preferences.userRoot();

    p.put("PPHTTPKEY", "BLOCK");
  }


  public static void unblockHTTP () {
    Preferences p = Preferences.userRoot();

    p.put("PPHTTPKEY", "OK");
  }


  public static boolean isBlockHTTP () {
    Preferences p = Preferences.userRoot();

    if(p.get("PPHTTPKEY", "").equals("BLOCK"))
      return true;
    else
      return false;
  }
}

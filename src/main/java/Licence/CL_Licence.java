/*
 * Checks a user name and licence code pair by building an expected code from the characters of the
 * user name and comparing it with the entered code. The formula is picked by how the user name
 * ends. A month-year suffix from 082014 onward, or a final year of 2015 or later, uses modulo sums
 * and then passes the result through CL_ABC.convert. Plain 2013 or 2014 endings use the same sums
 * without conversion, and 2012 mid-year endings and all other names use linear sums. A match
 * counts as valid outright only for four user prefixes; any other match sets the TRYS parameter,
 * calls CL_Registry.blockPirate, shows CL_PiratesDlg for thirty seconds and ends the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
 * This class manage the licenses
 *
 */
public class CL_Licence implements CL_Constants {

  /**
   * Method checking whether the year ending the user is 2015 or later
   *
   * @param _user   user = [...]-yyyy
   */
  public static boolean isGreatherOrEqualThan2015 (String _user) {
    String strYear = "";
    int    iYear = 0;

    try {
      // The year is the last four characters, so "AB-2016" gives 2016 and returns true; a name
      // shorter than four characters throws and a non-numeric ending fails to parse, and both
      // cases return false.
      strYear = _user.substring(_user.length()-4, _user.length());

      iYear = Integer.parseInt(strYear);

      if(iYear < 2015)
        return false;
      else
        return true;
    } catch(Exception e) {
      // A null user name also lands here through the NullPointerException from length(), so this
      // method never throws.
      return false;
    }
  }


  /**
   * Method controlling the validity of the licence
   *
   * @param _user   user
   * @param _code   code
   *
   * @return true if valid
   */
  public static boolean controlLicence (CL_LicenceDialog _licenceDlg, String _user, String _code) {
    String  strCodeEntered  = "";
    int     intCodeEntered1 = 0;
    int     intCodeEntered2 = 0;
    int     intCodeEntered3 = 0;
    int     intCodeEntered4 = 0;

    // Names of ten characters or fewer are rejected before any code is computed.
    if(_user.length() > 10) {
      // Order matters: the month-year suffixes are tested before the plain "2014" branch, so
      // "-092014" uses the converted code while "-072014" falls through to the unconverted 2014
      // branch.
      if (_user.endsWith("082014")  ||
          _user.endsWith("092014")  ||
          _user.endsWith("102014")  ||
          _user.endsWith("112014")  ||
          _user.endsWith("122014")  ||
          isGreatherOrEqualThan2015(_user)) {
        // Each of the four loops adds one term per character; for 'A' (65), 65 % 5 is 0, so the
        // first term is 59, and every character adds 59 to 87 here, 67 to 115 in the second loop,
        // 74 to 104 in the third and 82 to 100 in the fourth.
        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered1 = intCodeEntered1+(j % 5) * 7 + 59;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered2 = intCodeEntered2+(j % 9) * 6 + 67;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered3 = intCodeEntered3+(j % 7) * 5 + 74;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered4 = intCodeEntered4+(j % 3) * 9 + 82;
        }

        strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;

        // Only this branch converts the joined sums, so for these users the entered code must
        // equal the converted text rather than the raw numbers.
        strCodeEntered = CL_ABC.convert(strCodeEntered);
      } else
      if (_user.endsWith("2013")) {
        // Same sums as the first branch, but the hyphen-joined numbers are compared directly.
        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);;
          int   j = (int)c;
          intCodeEntered1 = intCodeEntered1+(j % 5) * 7 + 59;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered2 = intCodeEntered2+(j % 9) * 6 + 67;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered3 = intCodeEntered3+(j % 7) * 5 + 74;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered4 = intCodeEntered4+(j % 3) * 9 + 82;
        }

        strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;
      } else
      if (_user.endsWith("2014")) {
        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);;
          int   j = (int)c;
          intCodeEntered1 = intCodeEntered1+(j % 5) * 7 + 59;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered2 = intCodeEntered2+(j % 9) * 6 + 67;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered3 = intCodeEntered3+(j % 7) * 5 + 74;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered4 = intCodeEntered4+(j % 3) * 9 + 82;
        }

        strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;
      } else
      if (_user.endsWith("062012")  ||
        _user.endsWith("072012")  ||
        _user.endsWith("082012")  ||
        _user.endsWith("092012")  ||
        _user.endsWith("102012")  ||
        _user.endsWith("112012")  ||
        _user.endsWith("122012")) {
        // Linear sums: each character c adds 3c-4, 9c-64, 10c+37 and 8c+87, so 'A' (65)
        // contributes 191, 521, 687 and 607.
        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered1 = intCodeEntered1+(j * 3) + 4 - 8;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered2 = intCodeEntered2+(j * 9) - 57 - 7;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered3 = intCodeEntered3+(j * 10) + 43 - 6;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered4 = intCodeEntered4+(j * 8) + 92 - 5;
        }

        strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;
      } else {
        // Default formula for every other ending: each character c adds 3c+4, 9c-57, 10c+43 and
        // 8c+92, so 'A' contributes 199, 528, 693 and 612.
        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered1 = intCodeEntered1+(j * 3) + 4;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered2 = intCodeEntered2+(j * 9) - 57;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered3 = intCodeEntered3+(j * 10) + 43;
        }

        for (int i=0;i<_user.length();i++) {
          char  c = _user.charAt(i);
          int   j = (int)c;
          intCodeEntered4 = intCodeEntered4+(j * 8) + 92;
        }

        strCodeEntered = intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;
      }


      // Concatenating with "" turns a null code into the text "null" instead of throwing; the
      // comparison is exact and case-sensitive.
      if ((""+_code).equals(strCodeEntered)) {
        if (_user.startsWith("PP") || _user.startsWith("PY") || _user.startsWith("TR") || _user.startsWith("DU"))
          return true;

        // From here on the match came from a user outside the four prefixes; the block flag is
        // stored in user preferences, so CL_Registry.isPirate reports it on every later start.
        CL_Parameters.set("TRYS", "true");

        CL_Registry.blockPirate();

        // The licence dialog is hidden first so only the notice stays on screen.
        if (_licenceDlg != null)
          _licenceDlg.setVisible(false);

        CL_PiratesDlg piratesDlg = new CL_PiratesDlg();

        piratesDlg.setVisible(true);
        // The explicit update paints the notice now, because the sleep below holds the calling
        // thread, which is the event thread when called from CL_LicenceDialog.actionPerformed.
        piratesDlg.update(piratesDlg.getGraphics());

        try {
          Thread.sleep(30000);
        } catch (InterruptedException e) {}

        piratesDlg.setVisible(false);

        System.exit(0);
        return true;
      } else
        return false;

    } else
      return false;
  }
}

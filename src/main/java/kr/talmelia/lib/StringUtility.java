/*
 * Static string helpers for replacing substrings, zero-padding numbers, tokenizing,
 * locale-formatted amounts, thousands conversion with two decimals, null-to-default mapping and
 * re-decoding between ISO-8859-1 and KSC5601. Most of them catch their own exceptions and return a
 * fallback instead of throwing: the input, "", "0.00" or null, depending on the method.
 * convertAmount(String) builds on StringSepToken; the other methods stand alone.
 */
package kr.talmelia.lib;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

public class StringUtility {
    public static String replace( String strSrc, String strOld, String strNew ) {
        // Case-sensitive replacement of every occurrence.
        return replace( strSrc, strOld, strNew, false );
    }

    /**
     * Returns null or an empty source, or any source with an empty pattern, unchanged; any
     * exception also returns the original string.
     */
    public static String replace( String str, String pattern, String replace, boolean ignorecase ) {
        if ( str == null )
            return str;

        try {
            if ( str.length() == 0 || pattern.length() == 0 )
                return str;

            StringBuffer result = new StringBuffer();
            int end = 0;
            int start = 0;

            // Matches do not overlap because the search resumes after each one; e.g. replacing
            // "aa" with "b" in "aaa" gives "ba". With ignorecase, both strings are lowercased on
            // each pass, and the indexes found are applied to the original.
            while ( ( end = ignorecase ? str.toLowerCase().indexOf( pattern.toLowerCase(), start ) : str.indexOf( pattern, start ) ) >= 0 ) {
                result.append( str.substring( start, end ) );
                result.append( replace );
                start = end + pattern.length();
            }

            result.append( str.substring( start ) );

            return result.toString();
        } catch ( Exception ex ) {
        }

        return str;
    }

    /**
     * Left-pads the decimal form of _nLen with zeros to _nFillLen characters; e.g. (7, 3) gives
     * "007", while (1234, 3) is returned as "1234".
     */
    public static String emptyFullZero( int _nLen, int _nFillLen ) {
        try {
            String strReturn = null;
            int nValLen = String.valueOf( _nLen ).length();
            // strReturn stays null until the first zero is added; the no-padding branch below
            // replaces it outright, so the null is never concatenated.
            for ( int nIdx = 0; nIdx < ( _nFillLen - nValLen ); nIdx++ ) {
                if ( nIdx == 0 )
                    strReturn = "0";
                else
                    strReturn += "0";
            }

            if ( ( _nFillLen - nValLen ) <= 0 )
                strReturn = String.valueOf( _nLen );
            else
                strReturn += String.valueOf( _nLen );

            return strReturn;
        } catch ( Exception ex ) {
            return "";
        }
    }

    /**
     * Splits on any character of _StrCode and skips empty tokens; e.g. "1..2" with "." gives {"1",
     * "2"}. A null source throws in the tokenizer and returns null.
     */
    public static String[] StringSepToken( String _StrSource, String _StrCode ) {
        try {
            StringTokenizer stToken = new StringTokenizer( _StrSource, _StrCode );
            int nCount = stToken.countTokens();
            String strRst[] = new String[nCount];
            for ( short nIdx = 0; nIdx < nCount; nIdx++ ) {
                strRst[nIdx] = stToken.nextToken();
            }
            return strRst;
        } catch ( Exception ex ) {
            return null;
        }

    }

    /**
     * Formats the integer part with the default locale's grouping and reattaches the fraction text
     * unchanged; e.g. "1234567.891" gives "1,234,567.891" in an English locale. An integer part
     * beyond int range or not numeric returns the input as is.
     */
    public static String convertAmount( String _strArg ) {
        String strRtn = _strArg;
        try {
            String[] arrValue = StringSepToken( _strArg, "." );
            strRtn = NumberFormat.getInstance().format( Integer.parseInt( arrValue[0] ) );
            if ( arrValue.length == 2 ) {
                strRtn += "." + arrValue[1];
            }
        } catch ( Exception ex ) {
            strRtn = _strArg;
        }

        return strRtn;
    }

    /**
     * Grouping and separators follow the default locale; e.g. 1234567 gives "1,234,567" in English
     * and "1.234.567" in German.
     */
    public static String convertAmount( int _nArg ) {
        String strRtn = NumberFormat.getInstance().format( _nArg );
        return strRtn;
    }

    public static String convertAmount( long lArg ) {
        String strRtn = NumberFormat.getInstance().format( lArg );
        return strRtn;
    }

    public static String convertAmount( double lArg ) {
        // The default number format keeps at most three fraction digits; e.g. 1234.5678 gives
        // "1,234.568".
        String strRtn = NumberFormat.getInstance().format( lArg );
        return strRtn;
    }

    /**
     * Divides by 1000 and always shows two decimals with grouping; e.g. 1234567 becomes 1234.567,
     * formatted "1,234.57".
     */
    public static String convertAmountForThousand( long Arg ) {
        String strRtn = "";
        double dResult = 0;
        DecimalFormat df = null;
        try {
            df = new DecimalFormat( "###,###,###,###,##0.00" );
            if ( Arg == 0 )
                return "0.00";
            dResult = Arg / 1000.0;
            strRtn = df.format( dResult );
        } catch ( Exception ex ) {
            return "0.00";
        }
        return strRtn;
    }

    public static String convertAmountForThousand( double _dArg ) {

        String strRtn = "";

        try {
            DecimalFormat df = new DecimalFormat( "###,###,###,###,##0.00" );
            if ( _dArg == 0 )
                return "0.00";
            double dbRst = _dArg / 1000;
            strRtn = df.format( dbRst );
        } catch ( Exception ex ) {
            return "0.00";
        }
        return strRtn;
    }

    public static String convertAmountForThousand( String strArg ) {
        String strRtn = "";

        try {
            DecimalFormat df = new DecimalFormat( "###,###,###,###,##0.00" );
            // "0.0" skips this shortcut but still formats to "0.00". The println below parses
            // before the inner try, so a non-numeric string is caught by the outer catch and also
            // returns "0.00".
            if ( strArg == null || strArg.equals( "0" ) )
                return "0.00";
            System.out.println( "ARGMENT : " + strArg );
            System.out.println( "parseDouble : " + Double.parseDouble( strArg ) );
            double dbVal = 0;
            try {
                dbVal = Double.parseDouble( strArg );
            } catch ( Exception e ) {
                return "0.00";
            }
            double dbRst = dbVal / 1000;
            System.out.println( "RESULT : " + dbRst );
            strRtn = df.format( dbRst );
        } catch ( Exception ex ) {
            return "0.00";
        }
        return strRtn;
    }

    /**
     * Both a null reference and the four-letter text "null" count as missing.
     */
    public static String convertNull( String _data ) {
        String strRtn = "";

        if ( _data == null || _data.equals( "null" ) )
            strRtn = "";
        else
            strRtn = _data;

        return strRtn;
    }

    /**
     * _init is returned as given, so a null _init yields null.
     */
    public static String convertNull( String _data, String _init ) {
        String strRtn = "";

        if ( _data == null || _data.equals( "null" ) )
            strRtn = _init;
        else
            strRtn = _data;

        return strRtn;
    }

    /**
     * Re-reads the string's ISO-8859-1 bytes as KSC5601; characters outside Latin-1 become "?"
     * first. An unsupported charset or a null input returns null.
     */
    public static String convertToKsc( String a ) {
        String b = null;
        byte[] data = null;

        try {
            data = a.getBytes( "8859_1" );
            b = new String( data, "KSC5601" );
        } catch ( Exception ex ) {
        }

        return b;
    }

    /**
     * Inverse of convertToKsc: KSC5601 bytes read one byte per char as ISO-8859-1.
     */
    public static String convertTo8859( String a ) {
        String b = null;
        byte[] data = null;

        try {
            data = a.getBytes( "KSC5601" );
            b = new String( data, "8859_1" );
        } catch ( Exception ex ) {
        }

        return b;
    }

}

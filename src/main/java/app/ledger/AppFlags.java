package app.ledger;

/**
 * Process-wide mutable statics; every change is seen by all code in the process, and no locking is
 * applied.
 */
public final class AppFlags{
    public static boolean flagc=true;
    public static boolean flagd=true;
    public static int constF=3;
    public static boolean flage=false;
    public static boolean flagf=true;
    public static boolean flagg=true;
    public static boolean flagh=false;

    public static boolean flagk=true;

    public static boolean flagl=false;

    public static boolean flagm=false;

    public static boolean flagn=false;

    public static boolean flagW=false;

    public static boolean flagX=true;

    public static int valZ=0;

    public static int valX=6;
    public static int valS=0;
    public static int constS=2;
    public static int constO=1;
    public static int constQ = 2;
    public static int constD = 1;
    public static int constB = 3;
    public static int constE = 0;
    public static int constJ = 3;
    public static int constL = 0;
    public static int constN = 3;
    public static int constP = 0;
    public static int constC = 0;
    public static int constT = 11;
    public static int constG = 11;
    public static int constH = 1;
    public static int constK = 4;

    public static int constM = 1;
    public static int valA = 0;
    public static int valB = 1;
    public static int valU = 3;
    public static boolean flagY=false;
    public static int valT = 6;
    public static int valV =7;
    public static int valW = 0;
    public static boolean flagi = false;
    public static boolean flagj = false;
    public static boolean flago = false;
    public static boolean flagp = false;

    public static boolean flagq =false;

    public static boolean flagr =false;
    public static int valY =5;

    public static int constA = 2;
    public static int constU = 9;
    public static int constI = 0;
    public static int constR = 0;
    public static int constV = 2719737;

    /**
     * These accessors read and write the plain static fields with no synchronization.
     */
    public static boolean isL() {
        return flagl;
    }

    public static boolean isF() {
        return flagf;
    }

    public static boolean isG() {
        return flagg;
    }

    public static boolean isE() {
        return flage;
    }

    public static void setL(boolean boolVal) {
        flagl = boolVal;
    }

    public static void setF(boolean boolVal) {
        flagf = boolVal;
    }
}

/*
 * Looks up the vapor pressure for a temperature in degrees Celsius in a fixed table and returns it
 * in psi. getVaporPressure(double) splits the temperature into a whole-degree row and a 0.2-degree
 * column, refills the instance table, reads one entry in mmHg and multiplies it by a conversion
 * factor. It does not interpolate between entries. The result is also left in the public
 * vaporPressure field, so callers can read the latest lookup later, and a temperature whose row or
 * column falls outside the table gives NaN in both places. The no-argument getVaporPressure()
 * skips the table and returns a fixed value for 22 degrees.
 */
package com.melnotra.common.reference;

/**
 * Each instance owns its table and its result field, and nothing here is static, so separate
 * instances never see each other's lookups.
 */
public class VaporPressure {
   
  /**
   * Written by the one-argument constructor and by getVaporPressure(), but never read:
   * getVaporPressure(double) works only from its parameter through a local of the same name, so
   * setting this field has no effect on any lookup.
   */
  private double   temperatureC; // Temperature [deg Celsius] 
  /**
   * Row index is the whole degree from 0 to 101, and column c adds 0.2 times c degrees, so row r
   * column c holds the value for r + 0.2c degrees in mmHg. Every entry is 0.0 until
   * getVaporPressure(double) fills the table, which it does on every call.
   */
  private double[][] VaporAtTemp = new double[ 102 ][ 5 ]; 

  /**
   * Holds the last value in psi computed by getVaporPressure(double), NaN after a temperature
   * outside the table. It is 0.0 until the first lookup.
   */
  public double    vaporPressure;
  

  /**
   * Leaves temperatureC at 0.0, the table at zeros and vaporPressure at 0.0. A lookup is still
   * correct afterwards, because getVaporPressure(double) fills the table before reading it.
   */
  public VaporPressure(){
  }


  /**
   * Only stores t. No lookup runs, so vaporPressure stays 0.0 and the table stays zero until
   * getVaporPressure(double) is called.
   */
  public VaporPressure(double t){
    this.temperatureC = t;
  }
  
  /**
   * Returns the table's 22.0 degree entry without touching the table: row 22 column 0 is 19.827
   * mmHg, and 19.827 times 0.019336778 is about 0.383390297, the constant below. It overwrites
   * temperatureC with 22 whatever the constructor stored, and it does not update vaporPressure.
   */
  public double getVaporPressure(){
    temperatureC = 22; // default 22 deg C
    return 0.383390297406;
  }
  
/**
 * The lookup picks the entry at or below t, truncating rather than rounding, so any t from 23.20
 * up to 23.39 returns the 23.2 degree value. Valid rows run from 0 up to just below 102 degrees.
 * Each call both returns the result and stores it in vaporPressure, replacing the previous lookup.
 */
public double getVaporPressure(double t){
    
    // Shadows the field of the same name, so the instance field temperatureC is neither read nor
    // changed here.
    double temperatureC = t;
    
    // generating vapor pressure array
    try{
        // The cast truncates toward zero to give the row: 23.7 becomes 23 and 101.9 becomes 101. A
        // value of 102 or more gives a row past the table's end, which is caught below.
        int i = (int) temperatureC;   
        // Truncates to whole hundredths. The remainder is a binary fraction that can sit just under
        // the written value (for 23.2 about 19.99999), so a tiny amount is added before the cast.
        int j = (int) ((temperatureC % 1) * 100 + 1e-9);  //only 2 digits allowed
        // Integer division by 20 turns hundredths into a 0.2-degree column: hundredths 0 to 19
        // give 0, 20 to 39 give 1 and 80 to 99 give 4. For 23.2 the hundredths are 20, so j is 1,
        // while 23.19 gives 19 and j is 0. A third decimal place is already dropped by the cast
        // above.
        j = j / 20;    
  
    // The table is written in full on every call, before the single read at the end. The row and
    // column computed above are therefore first checked against the array bounds only at that
    // read. Changing an entry here changes every later lookup for that 0.2-degree step.
    VaporAtTemp[0][0]= 4.579;
    VaporAtTemp[0][1]= 4.647;
    VaporAtTemp[0][2]= 4.715;
    VaporAtTemp[0][3]= 4.785;
    VaporAtTemp[0][4]= 4.855;
    VaporAtTemp[1][0]= 4.926;
    VaporAtTemp[1][1]= 4.998;
    VaporAtTemp[1][2]= 5.070;
    VaporAtTemp[1][3]= 5.144;
    VaporAtTemp[1][4]= 5.219;
    VaporAtTemp[2][0]= 5.294;
    VaporAtTemp[2][1]= 5.370;
    VaporAtTemp[2][2]= 5.447;
    VaporAtTemp[2][3]= 5.525;
    VaporAtTemp[2][4]= 5.605;
    VaporAtTemp[3][0]= 5.685;
    VaporAtTemp[3][1]= 5.766;
    VaporAtTemp[3][2]= 5.848;
    VaporAtTemp[3][3]= 5.931;
    VaporAtTemp[3][4]= 6.015;
    VaporAtTemp[4][0]= 6.101;
    VaporAtTemp[4][1]= 6.187;
    VaporAtTemp[4][2]= 6.274;
    VaporAtTemp[4][3]= 6.363;
    VaporAtTemp[4][4]= 6.453;
    VaporAtTemp[5][0]= 6.543;
    VaporAtTemp[5][1]= 6.635;
    VaporAtTemp[5][2]= 6.728;
    VaporAtTemp[5][3]= 6.822;
    VaporAtTemp[5][4]= 6.917;
    VaporAtTemp[6][0]= 7.013;
    VaporAtTemp[6][1]= 7.111;
    VaporAtTemp[6][2]= 7.209;
    VaporAtTemp[6][3]= 7.309;
    VaporAtTemp[6][4]= 7.411;
    VaporAtTemp[7][0]= 7.513;
    VaporAtTemp[7][1]= 7.617;
    VaporAtTemp[7][2]= 7.722;
    VaporAtTemp[7][3]= 7.828;
    VaporAtTemp[7][4]= 7.936;
    VaporAtTemp[8][0]= 8.045;
    VaporAtTemp[8][1]= 8.155;
    VaporAtTemp[8][2]= 8.267;
    VaporAtTemp[8][3]= 8.380;
    VaporAtTemp[8][4]= 8.494;
    VaporAtTemp[9][0]= 8.609;
    VaporAtTemp[9][1]= 8.727;
    VaporAtTemp[9][2]= 8.845;
    VaporAtTemp[9][3]= 8.965;
    VaporAtTemp[9][4]= 9.086;
    VaporAtTemp[10][0]= 9.209;
    VaporAtTemp[10][1]= 9.333;
    VaporAtTemp[10][2]= 9.458;
    VaporAtTemp[10][3]= 9.585;
    VaporAtTemp[10][4]= 9.714;
    VaporAtTemp[11][0]= 9.844;
    VaporAtTemp[11][1]= 9.976;
    VaporAtTemp[11][2]=10.109;
    VaporAtTemp[11][3]=10.244;
    VaporAtTemp[11][4]=10.380;
    VaporAtTemp[12][0]=10.518;
    VaporAtTemp[12][1]=10.658;
    VaporAtTemp[12][2]=10.799;
    VaporAtTemp[12][3]=10.941;
    VaporAtTemp[12][4]=11.085;
    VaporAtTemp[13][0]=11.231;
    VaporAtTemp[13][1]=11.379;
    VaporAtTemp[13][2]=11.528;
    VaporAtTemp[13][3]=11.680;
    VaporAtTemp[13][4]=11.833;
    VaporAtTemp[14][0]=11.987;
    VaporAtTemp[14][1]=12.144;
    VaporAtTemp[14][2]=12.302;
    VaporAtTemp[14][3]=12.462;
    VaporAtTemp[14][4]=12.624;
    VaporAtTemp[15][0]=12.788;
    VaporAtTemp[15][1]=12.953;
    VaporAtTemp[15][2]=13.121;
    VaporAtTemp[15][3]=13.290;
    VaporAtTemp[15][4]=13.461;
    VaporAtTemp[16][0]=13.634;
    VaporAtTemp[16][1]=13.809;
    VaporAtTemp[16][2]=13.987;
    VaporAtTemp[16][3]=14.166;
    VaporAtTemp[16][4]=14.347;
    VaporAtTemp[17][0]=14.530;
    VaporAtTemp[17][1]=14.715;
    VaporAtTemp[17][2]=14.903;
    VaporAtTemp[17][3]=15.092;
    VaporAtTemp[17][4]=15.284;
    VaporAtTemp[18][0]=15.477;
    VaporAtTemp[18][1]=15.673;
    VaporAtTemp[18][2]=15.871;
    VaporAtTemp[18][3]=16.071;
    VaporAtTemp[18][4]=16.272;
    VaporAtTemp[19][0]=16.477;
    VaporAtTemp[19][1]=16.685;
    VaporAtTemp[19][2]=16.894;
    VaporAtTemp[19][3]=17.105;
    VaporAtTemp[19][4]=17.319;
    VaporAtTemp[20][0]=17.535;
    VaporAtTemp[20][1]=17.753;
    VaporAtTemp[20][2]=17.974;
    VaporAtTemp[20][3]=18.197;
    VaporAtTemp[20][4]=18.422;
    VaporAtTemp[21][0]=18.650;
    VaporAtTemp[21][1]=18.880;
    VaporAtTemp[21][2]=19.113;
    VaporAtTemp[21][3]=19.349;
    VaporAtTemp[21][4]=19.587;
    VaporAtTemp[22][0]=19.827;
    VaporAtTemp[22][1]=20.070;
    VaporAtTemp[22][2]=20.316;
    VaporAtTemp[22][3]=20.565;
    VaporAtTemp[22][4]=20.815;
    VaporAtTemp[23][0]=21.068;
    VaporAtTemp[23][1]=21.324;
    VaporAtTemp[23][2]=21.583;
    VaporAtTemp[23][3]=21.845;
    VaporAtTemp[23][4]=22.110;
    VaporAtTemp[24][0]=22.377;
    VaporAtTemp[24][1]=22.648;
    VaporAtTemp[24][2]=22.922;
    VaporAtTemp[24][3]=23.198;
    VaporAtTemp[24][4]=23.476;
    VaporAtTemp[25][0]=23.756;
    VaporAtTemp[25][1]=24.039;
    VaporAtTemp[25][2]=24.326;
    VaporAtTemp[25][3]=24.617;
    VaporAtTemp[25][4]=24.912;
    VaporAtTemp[26][0]=25.209;
    VaporAtTemp[26][1]=25.509;
    VaporAtTemp[26][2]=25.812;
    VaporAtTemp[26][3]=26.117;
    VaporAtTemp[26][4]=26.426;
    VaporAtTemp[27][0]=26.739;
    VaporAtTemp[27][1]=27.055;
    VaporAtTemp[27][2]=27.374;
    VaporAtTemp[27][3]=27.696;
    VaporAtTemp[27][4]=28.021;
    VaporAtTemp[28][0]=28.349;
    VaporAtTemp[28][1]=28.680;
    VaporAtTemp[28][2]=29.015;
    VaporAtTemp[28][3]=29.354;
    VaporAtTemp[28][4]=29.697;
    VaporAtTemp[29][0]=30.043;
    VaporAtTemp[29][1]=30.392;
    VaporAtTemp[29][2]=30.745;
    VaporAtTemp[29][3]=31.102;
    VaporAtTemp[29][4]=31.461;
    VaporAtTemp[30][0]=31.824;
    VaporAtTemp[30][1]=32.191;
    VaporAtTemp[30][2]=32.561;
    VaporAtTemp[30][3]=32.934;
    VaporAtTemp[30][4]=33.312;
    VaporAtTemp[31][0]=33.695;
    VaporAtTemp[31][1]=34.082;
    VaporAtTemp[31][2]=34.471;
    VaporAtTemp[31][3]=34.864;
    VaporAtTemp[31][4]=35.261;
    VaporAtTemp[32][0]=35.663;
    VaporAtTemp[32][1]=36.068;
    VaporAtTemp[32][2]=36.477;
    VaporAtTemp[32][3]=36.891;
    VaporAtTemp[32][4]=37.308;
    VaporAtTemp[33][0]=37.729;
    VaporAtTemp[33][1]=38.155;
    VaporAtTemp[33][2]=38.584;
    VaporAtTemp[33][3]=39.018;
    VaporAtTemp[33][4]=39.457;
    VaporAtTemp[34][0]=39.898;
    VaporAtTemp[34][1]=40.344;
    VaporAtTemp[34][2]=40.796;
    VaporAtTemp[34][3]=41.251;
    VaporAtTemp[34][4]=41.710;
    VaporAtTemp[35][0]=42.175;
    VaporAtTemp[35][1]=42.644;
    VaporAtTemp[35][2]=43.117;
    VaporAtTemp[35][3]=43.595;
    VaporAtTemp[35][4]=44.078;
    VaporAtTemp[36][0]=44.563;
    VaporAtTemp[36][1]=45.054;
    VaporAtTemp[36][2]=45.549;
    VaporAtTemp[36][3]=46.050;
    VaporAtTemp[36][4]=46.556;
    VaporAtTemp[37][0]=47.067;
    VaporAtTemp[37][1]=47.582;
    VaporAtTemp[37][2]=48.102;
    VaporAtTemp[37][3]=48.627;
    VaporAtTemp[37][4]=49.157;
    VaporAtTemp[38][0]=49.692;
    VaporAtTemp[38][1]=50.231;
    VaporAtTemp[38][2]=50.774;
    VaporAtTemp[38][3]=51.323;
    VaporAtTemp[38][4]=51.879;
    VaporAtTemp[39][0]=52.442;
    VaporAtTemp[39][1]=53.009;
    VaporAtTemp[39][2]=53.580;
    VaporAtTemp[39][3]=54.156;
    VaporAtTemp[39][4]=54.737;
    // From this row through row 89, the entries carry fewer decimal places, many with trailing
    // zeros, than rows 0 to 39 and 90 to 101. Results between 40 and 90 degrees are therefore
    // coarser than elsewhere in the table.
    VaporAtTemp[40][0]=55.324;
    VaporAtTemp[40][1]=55.910;
    VaporAtTemp[40][2]=56.510;
    VaporAtTemp[40][3]=57.110;
    VaporAtTemp[40][4]=57.720;
    VaporAtTemp[41][0]=58.340;
    VaporAtTemp[41][1]=58.960;
    VaporAtTemp[41][2]=59.580;
    VaporAtTemp[41][3]=60.220;
    VaporAtTemp[41][4]=60.860;
    VaporAtTemp[42][0]=61.500;
    VaporAtTemp[42][1]=62.140;
    VaporAtTemp[42][2]=62.800;
    VaporAtTemp[42][3]=63.460;
    VaporAtTemp[42][4]=64.120;
    VaporAtTemp[43][0]=64.800;
    VaporAtTemp[43][1]=65.480;
    VaporAtTemp[43][2]=66.160;
    VaporAtTemp[43][3]=66.860;
    VaporAtTemp[43][4]=67.560;
    VaporAtTemp[44][0]=68.260;
    VaporAtTemp[44][1]=68.970;
    VaporAtTemp[44][2]=69.690;
    VaporAtTemp[44][3]=70.410;
    VaporAtTemp[44][4]=71.140;
    VaporAtTemp[45][0]=71.880;
    VaporAtTemp[45][1]=72.620;
    VaporAtTemp[45][2]=73.360;
    VaporAtTemp[45][3]=74.120;
    VaporAtTemp[45][4]=74.880;
    VaporAtTemp[46][0]=75.650;
    VaporAtTemp[46][1]=76.430;
    VaporAtTemp[46][2]=77.210;
    VaporAtTemp[46][3]=78.000;
    VaporAtTemp[46][4]=78.800;
    VaporAtTemp[47][0]=79.600;
    VaporAtTemp[47][1]=80.410;
    VaporAtTemp[47][2]=81.230;
    VaporAtTemp[47][3]=82.050;
    VaporAtTemp[47][4]=82.870;
    VaporAtTemp[48][0]=83.710;
    VaporAtTemp[48][1]=84.560;
    VaporAtTemp[48][2]=85.420;
    VaporAtTemp[48][3]=86.280;
    VaporAtTemp[48][4]=87.140;
    VaporAtTemp[49][0]=88.020;
    VaporAtTemp[49][1]=88.900;
    VaporAtTemp[49][2]=89.790;
    VaporAtTemp[49][3]=90.690;
    VaporAtTemp[49][4]=91.590;
    VaporAtTemp[50][0]=92.510;
    VaporAtTemp[50][1]=93.500;
    VaporAtTemp[50][2]=94.400;
    VaporAtTemp[50][3]=95.300;
    VaporAtTemp[50][4]=96.300;
    VaporAtTemp[51][0]=97.200;
    VaporAtTemp[51][1]=98.200;
    VaporAtTemp[51][2]=99.100;
    VaporAtTemp[51][3]=100.10;
    VaporAtTemp[51][4]=101.10;
    VaporAtTemp[52][0]=102.09;
    VaporAtTemp[52][1]=103.10;
    VaporAtTemp[52][2]=104.10;
    VaporAtTemp[52][3]=105.10;
    VaporAtTemp[52][4]=106.20;
    VaporAtTemp[53][0]=107.20;
    VaporAtTemp[53][1]=108.20;
    VaporAtTemp[53][2]=109.30;
    VaporAtTemp[53][3]=110.40;
    VaporAtTemp[53][4]=111.40;
    VaporAtTemp[54][0]=112.51;
    VaporAtTemp[54][1]=113.60;
    VaporAtTemp[54][2]=114.70;
    VaporAtTemp[54][3]=115.80;
    VaporAtTemp[54][4]=116.90;
    VaporAtTemp[55][0]=118.04;
    VaporAtTemp[55][1]=119.10;
    VaporAtTemp[55][2]=120.30;
    VaporAtTemp[55][3]=121.50;
    VaporAtTemp[55][4]=122.60;
    VaporAtTemp[56][0]=123.80;
    VaporAtTemp[56][1]=125.00;
    VaporAtTemp[56][2]=126.20;
    VaporAtTemp[56][3]=127.40;
    VaporAtTemp[56][4]=128.60;
    VaporAtTemp[57][0]=129.82;
    VaporAtTemp[57][1]=131.00;
    VaporAtTemp[57][2]=132.30;
    VaporAtTemp[57][3]=133.50;
    VaporAtTemp[57][4]=134.70;
    VaporAtTemp[58][0]=136.08;
    VaporAtTemp[58][1]=137.30;
    VaporAtTemp[58][2]=138.50;
    VaporAtTemp[58][3]=139.90;
    VaporAtTemp[58][4]=141.20;
    VaporAtTemp[59][0]=142.60;
    VaporAtTemp[59][1]=143.90;
    VaporAtTemp[59][2]=145.20;
    VaporAtTemp[59][3]=146.60;
    VaporAtTemp[59][4]=148.00;
    VaporAtTemp[60][0]=149.38;
    VaporAtTemp[60][1]=150.70;
    VaporAtTemp[60][2]=152.10;
    VaporAtTemp[60][3]=153.50;
    VaporAtTemp[60][4]=155.00;
    VaporAtTemp[61][0]=156.43;
    VaporAtTemp[61][1]=157.80;
    VaporAtTemp[61][2]=159.30;
    VaporAtTemp[61][3]=160.80;
    VaporAtTemp[61][4]=162.30;
    VaporAtTemp[62][0]=163.77;
    VaporAtTemp[62][1]=165.20;
    VaporAtTemp[62][2]=166.80;
    VaporAtTemp[62][3]=168.30;
    VaporAtTemp[62][4]=169.80;
    VaporAtTemp[63][0]=171.38;
    VaporAtTemp[63][1]=172.90;
    VaporAtTemp[63][2]=174.50;
    VaporAtTemp[63][3]=176.10;
    VaporAtTemp[63][4]=177.70;
    VaporAtTemp[64][0]=179.31;
    VaporAtTemp[64][1]=180.90;
    VaporAtTemp[64][2]=182.50;
    VaporAtTemp[64][3]=184.20;
    VaporAtTemp[64][4]=185.80;
    VaporAtTemp[65][0]=187.54;
    VaporAtTemp[65][1]=189.20;
    VaporAtTemp[65][2]=190.90;
    VaporAtTemp[65][3]=192.60;
    VaporAtTemp[65][4]=194.30;
    VaporAtTemp[66][0]=196.09;
    VaporAtTemp[66][1]=197.80;
    VaporAtTemp[66][2]=199.50;
    VaporAtTemp[66][3]=201.30;
    VaporAtTemp[66][4]=203.10;
    VaporAtTemp[67][0]=204.96;
    VaporAtTemp[67][1]=206.80;
    VaporAtTemp[67][2]=208.60;
    VaporAtTemp[67][3]=210.50;
    VaporAtTemp[67][4]=212.30;
    VaporAtTemp[68][0]=214.17;
    VaporAtTemp[68][1]=216.00;
    VaporAtTemp[68][2]=218.00;
    VaporAtTemp[68][3]=219.90;
    VaporAtTemp[68][4]=221.80;
    VaporAtTemp[69][0]=223.73;
    VaporAtTemp[69][1]=225.70;
    VaporAtTemp[69][2]=227.70;
    VaporAtTemp[69][3]=229.70;
    VaporAtTemp[69][4]=231.70;
    VaporAtTemp[70][0]=233.70;
    VaporAtTemp[70][1]=235.70;
    VaporAtTemp[70][2]=237.70;
    VaporAtTemp[70][3]=239.70;
    VaporAtTemp[70][4]=241.80;
    VaporAtTemp[71][0]=243.90;
    VaporAtTemp[71][1]=246.00;
    VaporAtTemp[71][2]=248.20;
    VaporAtTemp[71][3]=250.30;
    VaporAtTemp[71][4]=252.40;
    VaporAtTemp[72][0]=254.60;
    VaporAtTemp[72][1]=256.80;
    VaporAtTemp[72][2]=259.00;
    VaporAtTemp[72][3]=261.20;
    VaporAtTemp[72][4]=263.40;
    VaporAtTemp[73][0]=265.70;
    VaporAtTemp[73][1]=268.00;
    VaporAtTemp[73][2]=270.20;
    VaporAtTemp[73][3]=272.60;
    VaporAtTemp[73][4]=274.80;
    VaporAtTemp[74][0]=277.20;
    VaporAtTemp[74][1]=279.40;
    VaporAtTemp[74][2]=281.80;
    VaporAtTemp[74][3]=284.20;
    VaporAtTemp[74][4]=286.60;
    VaporAtTemp[75][0]=289.10;
    VaporAtTemp[75][1]=291.50;
    VaporAtTemp[75][2]=294.00;
    VaporAtTemp[75][3]=296.40;
    VaporAtTemp[75][4]=298.80;
    VaporAtTemp[76][0]=301.40;
    VaporAtTemp[76][1]=303.80;
    VaporAtTemp[76][2]=306.40;
    VaporAtTemp[76][3]=308.90;
    VaporAtTemp[76][4]=311.40;
    VaporAtTemp[77][0]=314.10;
    VaporAtTemp[77][1]=316.60;
    VaporAtTemp[77][2]=319.20;
    VaporAtTemp[77][3]=322.00;
    VaporAtTemp[77][4]=324.60;
    VaporAtTemp[78][0]=327.30;
    VaporAtTemp[78][1]=330.00;
    VaporAtTemp[78][2]=332.80;
    VaporAtTemp[78][3]=335.60;
    VaporAtTemp[78][4]=338.20;
    VaporAtTemp[79][0]=341.00;
    VaporAtTemp[79][1]=343.80;
    VaporAtTemp[79][2]=346.60;
    VaporAtTemp[79][3]=349.40;
    VaporAtTemp[79][4]=352.20;
    VaporAtTemp[80][0]=355.10;
    VaporAtTemp[80][1]=358.00;
    VaporAtTemp[80][2]=361.00;
    VaporAtTemp[80][3]=363.80;
    VaporAtTemp[80][4]=366.80;
    VaporAtTemp[81][0]=369.70;
    VaporAtTemp[81][1]=372.60;
    VaporAtTemp[81][2]=375.60;
    VaporAtTemp[81][3]=378.80;
    VaporAtTemp[81][4]=381.80;
    VaporAtTemp[82][0]=384.90;
    VaporAtTemp[82][1]=388.00;
    VaporAtTemp[82][2]=391.20;
    VaporAtTemp[82][3]=394.40;
    VaporAtTemp[82][4]=397.40;
    VaporAtTemp[83][0]=400.60;
    VaporAtTemp[83][1]=403.80;
    VaporAtTemp[83][2]=407.00;
    VaporAtTemp[83][3]=410.20;
    VaporAtTemp[83][4]=413.60;
    VaporAtTemp[84][0]=416.80;
    VaporAtTemp[84][1]=420.20;
    VaporAtTemp[84][2]=423.60;
    VaporAtTemp[84][3]=426.80;
    VaporAtTemp[84][4]=430.20;
    VaporAtTemp[85][0]=433.60;
    VaporAtTemp[85][1]=437.00;
    VaporAtTemp[85][2]=440.40;
    VaporAtTemp[85][3]=444.00;
    VaporAtTemp[85][4]=447.50;
    VaporAtTemp[86][0]=450.90;
    VaporAtTemp[86][1]=454.40;
    VaporAtTemp[86][2]=458.00;
    VaporAtTemp[86][3]=461.60;
    VaporAtTemp[86][4]=465.20;
    VaporAtTemp[87][0]=468.70;
    VaporAtTemp[87][1]=472.40;
    VaporAtTemp[87][2]=476.00;
    VaporAtTemp[87][3]=479.80;
    VaporAtTemp[87][4]=483.40;
    VaporAtTemp[88][0]=487.10;
    VaporAtTemp[88][1]=491.00;
    VaporAtTemp[88][2]=494.70;
    VaporAtTemp[88][3]=498.50;
    VaporAtTemp[88][4]=502.20;
    VaporAtTemp[89][0]=506.10;
    VaporAtTemp[89][1]=510.00;
    VaporAtTemp[89][2]=513.90;
    VaporAtTemp[89][3]=517.80;
    VaporAtTemp[89][4]=521.80;
    VaporAtTemp[90][0]=525.76;
    VaporAtTemp[90][1]=529.77;
    VaporAtTemp[90][2]=533.80;
    VaporAtTemp[90][3]=537.86;
    VaporAtTemp[90][4]=541.95;
    VaporAtTemp[91][0]=546.05;
    VaporAtTemp[91][1]=550.18;
    VaporAtTemp[91][2]=554.35;
    VaporAtTemp[91][3]=558.53;
    VaporAtTemp[91][4]=562.75;
    VaporAtTemp[92][0]=566.99;
    VaporAtTemp[92][1]=571.26;
    VaporAtTemp[92][2]=575.55;
    VaporAtTemp[92][3]=579.87;
    VaporAtTemp[92][4]=584.22;
    VaporAtTemp[93][0]=588.60;
    VaporAtTemp[93][1]=593.00;
    VaporAtTemp[93][2]=597.43;
    VaporAtTemp[93][3]=601.89;
    VaporAtTemp[93][4]=606.38;
    VaporAtTemp[94][0]=610.90;
    VaporAtTemp[94][1]=615.44;
    VaporAtTemp[94][2]=620.01;
    VaporAtTemp[94][3]=624.61;
    VaporAtTemp[94][4]=629.24;
    VaporAtTemp[95][0]=633.90;
    VaporAtTemp[95][1]=638.59;
    VaporAtTemp[95][2]=643.30;
    VaporAtTemp[95][3]=648.05;
    VaporAtTemp[95][4]=652.82;
    VaporAtTemp[96][0]=657.62;
    VaporAtTemp[96][1]=662.45;
    VaporAtTemp[96][2]=667.31;
    VaporAtTemp[96][3]=672.20;
    VaporAtTemp[96][4]=677.12;
    VaporAtTemp[97][0]=682.07;
    VaporAtTemp[97][1]=687.04;
    VaporAtTemp[97][2]=692.05;
    VaporAtTemp[97][3]=697.10;
    VaporAtTemp[97][4]=702.17;
    VaporAtTemp[98][0]=707.27;
    VaporAtTemp[98][1]=712.40;
    VaporAtTemp[98][2]=717.56;
    VaporAtTemp[98][3]=722.75;
    VaporAtTemp[98][4]=727.98;
    VaporAtTemp[99][0]=733.24;
    VaporAtTemp[99][1]=738.53;
    VaporAtTemp[99][2]=743.85;
    VaporAtTemp[99][3]=749.20;
    VaporAtTemp[99][4]=754.58;
    // Row 100 column 0 is 760.00 mmHg, and multiplied by the factor at the end it gives about
    // 14.696 psi for a temperature from 100.00 up to 100.19 degrees.
    VaporAtTemp[100][0]=760.00;
    VaporAtTemp[100][1]=765.45;
    VaporAtTemp[100][2]=770.93;
    VaporAtTemp[100][3]=776.44;
    VaporAtTemp[100][4]=782.00;
    // Last row: any t from 101.0 up to just below 102.0 lands here. For example, 101.9 reads
    // column 4, 810.21 mmHg, about 15.667 psi.
    VaporAtTemp[101][0]=787.57;
    VaporAtTemp[101][1]=793.18;
    VaporAtTemp[101][2]=798.82;
    VaporAtTemp[101][3]=804.50;
    VaporAtTemp[101][4]=810.21;

    // This read is where a row outside 0 to 101 or a column outside 0 to 4 throws, sending control
    // to the catch. Example: t 23.2 gives row 23, column 1, 21.324 mmHg, and 21.324 times
    // 0.019336778 is about 0.41234 psi. For t 102.0 the row is 102, so the result is NaN instead.
    vaporPressure = VaporAtTemp[i][j] * 0.019336778; //  table in mmHg, converted to psi
    }
    catch (ArrayIndexOutOfBoundsException e){
      // outside the table: no value
      vaporPressure = Double.NaN;
    }
    
    // Returns the field, not a local value: NaN when t is outside the table.
    return  vaporPressure; //  in psi

  }
  
}

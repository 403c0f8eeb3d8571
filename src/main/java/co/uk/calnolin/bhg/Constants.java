/*
 * Holds package-visible static tax figures, as boxed Integer and String fields, for the
 * calculators to read.
 */
package co.uk.calnolin.bhg;

public class Constants{
/**
 * The fields are not final, so assigning one changes it for every reader in the process;
 * arithmetic unboxes them to int.
 */
static Integer conAnnualExemption = 10600;
static Integer conEntrepreneursRatePercent = 10;
static Integer conBasicRatePercent = 18;
static Integer conHigherRatePercent = 28;
static Integer conBasicRateBand = 32010;
static Integer conAdditionalRateBand = 115000;
static Integer conUpperRateBand = 150000;
static Integer conPersonalAllowance = 10000;
static Integer conERLimit = 5000000;
static Integer conUpperLimit = 1500000;
static Integer conLowerLimit = 300000;
static Integer conSmallCompaniesRate = 20;
static Integer conMainRate = 21;
static Integer conMarginalRateReliefNom = 1;
static Integer conMarginalRateReliefDenom = 400;
static Integer conFuelBenefit = 20200;

static Integer conAdditionalRate = 45;
static Integer conHigherRate = 40;
static Integer conLowerRate = 20;

static Integer conStudentPayback = 15000;
static Integer conNIPrimaryThreshold = 7956;
static Integer conNIUpperEarningsBand = 41860;
static Integer conNILowerRate = 12;
static Integer conNIUpperRate = 2;

/**
 * CalculatorVat reads this as a percent: a net 100 becomes (20+100)*100/100 = 120, and a gross 120
 * splits back to 120*100/120 = 100 net.
 */
static Integer conVATRate = 20;
static Integer conPersonalAllowanceStart = 100000;
static Integer conPersonalAllowanceEnd = 114950;
static Integer conPAClawbackStart = 64864;
static Integer conPAClawbackEnd = 72035;
static Integer conEmployerNICRate = 138;
static Integer conEmployerNICBand = 7068;
static String conDefaultTaxCodeNum = "1000";
static String conDefaultTaxCodeLet = "L";

}

/*
 * Holds the inputs of an individual team total and settles it, built through a fluent Builder.
 * newParam creates a fresh calculator and a Builder bound to it, each setter writes straight into
 * that instance, and build returns that same instance, so unset fields keep their defaults of 0
 * and false. calcIndividualTotal picks the chosen team's goals, settles finished exact bets itself
 * and passes all other cases to OutcomeCalculator.calcTotal.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.CalcResult;

public final class IndividualTotalParamCalculator {

    /**
     * Goals per side; only the one selected by isFirst is read.
     */
    private int team1Score;
    private int team2Score;
    /**
     * Line or exact count; the int total is compared with it as a double.
     */
    private double goals;
    private boolean isFinished;
    private boolean isExact;
    private boolean isOver;
    private boolean isFirst;
    private boolean isOvertime;

    private IndividualTotalParamCalculator() {}

    /**
     * Overtime starting counts as finished. When finished and exact, goals are compared directly,
     * so a fractional goals value never wins. Otherwise this delegates to calcTotal.
     */
    public CalcResult calcIndividualTotal() {
        int total;
        if (isFirst) {
            total = team1Score;
        } else {
            total = team2Score;
        }
        if ((isFinished || isOvertime) && isExact) {
            // Example: exact 2 with 2 goals is WON, with 3 it is LOST.
            return OutcomeCalculator.conv(total == goals);
        }
        return OutcomeCalculator.calcTotal(goals, total, isFinished || isOvertime, isOver);
    }

    public static Builder newParam() {
        // Builder is an inner class, so it needs an enclosing instance, created here.
        return new IndividualTotalParamCalculator().new Builder();
    }


    public final class Builder {

        private Builder() {
        }

        public Builder setTeam1Score(int team1Score) {
            IndividualTotalParamCalculator.this.team1Score = team1Score;
            return this;
        }

        public Builder setTeam2Score(int team2Score) {
            IndividualTotalParamCalculator.this.team2Score = team2Score;
            return this;
        }

        public Builder setGoals(double goals) {
            IndividualTotalParamCalculator.this.goals = goals;
            return this;
        }

        public Builder setIsFinished(boolean isFinished) {
            IndividualTotalParamCalculator.this.isFinished = isFinished;
            return this;
        }
        public Builder setIsExact(boolean isExact) {
            IndividualTotalParamCalculator.this.isExact = isExact;
            return this;
        }
        public Builder setIsOver(boolean isOver) {
            IndividualTotalParamCalculator.this.isOver = isOver;
            return this;
        }
        public Builder setIsFirst(boolean isFirst) {
            IndividualTotalParamCalculator.this.isFirst = isFirst;
            return this;
        }
        public Builder setIsOvertime(boolean isOvertime) {
            IndividualTotalParamCalculator.this.isOvertime = isOvertime;
            return this;
        }

        public IndividualTotalParamCalculator build() {
            // Returns the enclosing calculator itself, so setters called after build still change
            // it.
            return IndividualTotalParamCalculator.this;
        }
    }

}

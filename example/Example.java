/*
 * Settles a fixed list of football outcomes on one score with the new calculator and prints each
 * result. It also prints how the calculator labels two outcomes. It checks that a TotalGoals
 * outcome reads back equal from its text form and from its long form. Finally it settles the same
 * score through the old code-based calculator. The score text comes from the first argument, or
 * else defaults to a 2:1 finish with 1:0 at half time.
 */
import java.util.List;

import ru.brivaren.melbet.betcalculator.calc.FootballOutcomeCalculator;
import ru.brivaren.melbet.betcalculator.calc.OverviewTypeResult;
import ru.brivaren.melbet.betcalculator.calc.old.OldOutcomeCalculator;
import ru.brivaren.melbet.betcalculator.enums.EventStatus;
import ru.brivaren.melbet.betcalculator.enums.KindOfSport;
import ru.brivaren.melbet.betcalculator.football.MatchResult;
import ru.brivaren.melbet.betcalculator.football.Result;
import ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap;
import ru.brivaren.melbet.betcalculator.football.TotalGoals;
import ru.brivaren.melbet.betcalculator.score.FootballScore;
import ru.brivaren.melbet.outcomedef.Outcome;

/**
 * Plays a caller of the library: settles football bets on the score given as the argument.
 */
public class Example {
    public static void main(String[] args) {
        String scoreText = args.length > 0 ? args[0] : "2:1 (1:0)";
        // calc is always called with the finished flag set, so no outcome is left NA for a running
        // match.
        FootballScore score = new FootballScore(scoreText);
        FootballOutcomeCalculator calculator = new FootballOutcomeCalculator();
        System.out.println("Score " + scoreText + ", finished:");
        // On the default score the tests expect home WON, draw LOST, over 2.5 WON and the home -1
        // handicap RETURN.
        List<Outcome> outcomes = List.of(MatchResult.home(), MatchResult.draw(), MatchResult.away(), Result.ad(),
                TotalGoals.over(2.5), ToWinMatchWithHandicap.match().home().goals(-1));
        for (Outcome outcome : outcomes)
            System.out.println("  " + outcome + " -> " + calculator.calc(outcome, score, true));

        Outcome over = TotalGoals.over(2.5);
        OverviewTypeResult overview = calculator.classify(over);
        System.out.println("classify(" + over + ") -> " + overview.getType() + " " + overview.getResult());
        // Index 5 is the handicap outcome, the last one built in the list.
        Outcome handicap = outcomes.get(5);
        System.out.println("getOutcomeType(" + handicap + ") -> " + calculator.getOutcomeType(handicap));

        String text = over.toString();
        long packed = over.toLong();
        System.out.println("text " + text + " reads back equal: " + over.equals(TotalGoals.fromString(text)));
        System.out.println("long " + packed + " reads back equal: " + over.equals(TotalGoals.fromLong(packed)));

        String code = "Match_Result.1";
        // The old calculator takes a market code string and the raw score text rather than outcome
        // objects; on the default score the tests expect WON.
        System.out.println("old code " + code + " -> "
                + OldOutcomeCalculator.getOutcomeStatus(EventStatus.COMPLETE, KindOfSport.FOOTBALL, code, scoreText).name());
    }
}

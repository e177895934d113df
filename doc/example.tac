# A tactical test situation: France's first move with a colonization goal.
# Run: java -ea -cp target/manchi.jar dip.tactics.SituationRunner -v doc/example.tac
[TACTEST:INFO]
Name: French opening
Map: standard
Power: FRA
[S1901M:UNITS]
FRA: A Par, A Mar, F Bre
GER: A Mun, A Ber, F Kie
ITA: A Ven, A Rom, F Nap
ENG: F Lon, F Edi, A Lvp
[S1901M:CENTERS]
FRA: Par, Mar, Bre
GER: Mun, Ber, Kie
ITA: Ven, Rom, Nap
ENG: Lon, Edi, Lvp
[GOALS]
FRA: Colonize
[EXPECT:BEST]
NAME: Burgundy opening
FRA: A Par - Bur
FRA: A Mar - Spa
FRA: F Bre - Mao
[EXPECT:GOOD]
NAME: Gascony opening
FRA: A Par - Gas
FRA: A Mar - Spa
FRA: F Bre - Mao

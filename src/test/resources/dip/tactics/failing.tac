[TACTEST:INFO]
Name: Expect only a hold
Map: standard
Power: FRA
[S1901M:UNITS]
FRA: A Gas
GER: A Mun
[S1901M:CENTERS]
FRA: Par, Bre, Mar
GER: Mun, Kie, Ber
[GOALS]
FRA: Colonize
[EXPECT:GOOD]
FRA: A Gas H

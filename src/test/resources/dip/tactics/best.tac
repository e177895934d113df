[TACTEST:INFO]
Name: Take Spain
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
[EXPECT:POOR]
FRA: A Gas H
[EXPECT:GREAT]
NAME: walk into Spain
FRA: A Gas - Spa
